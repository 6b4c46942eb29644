/*
 * Builds a ViewPager in code, titles the screen with the product-name extra and shows one
 * ImageFragment per entry of the "images" string list. Each page is given all the intent's extras
 * plus its own image, so every page knows the product's name, id and link.
 */
package com.dordelio.eg.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.dordelio.eg.R;
import com.dordelio.eg.fragments.ImageFragment;

import java.util.ArrayList;

/**
 * Pages through a product's "images"; each page carries the product's name, id and link.
 */
public class GalleryActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        // FragmentStatePagerAdapter adds its fragments into the pager by the pager's id, so the
        // pager needs one. The tests also find the pager by R.id.gallery.
        pager.setId(R.id.gallery);
        setContentView(pager);
        setTitle(getIntent().getStringExtra(ImageFragment.PRODUCT_NAME));
        final ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Each page copies every intent extra into a new Bundle and adds its own image
                // under ImageFragment.IMAGE, so pages never share one Bundle.
                Bundle args = new Bundle(getIntent().getExtras());
                args.putString(ImageFragment.IMAGE, images.get(i));
                ImageFragment fragment = new ImageFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
    }
}
