/*
 * Backs a fragment pager with one page per slider: each page is a new HomeSlideFragment whose
 * arguments carry that slider's products, id and name, and each tab title is the slider name
 * parsed as HTML. The sliders list is stored as given rather than copied, so its size at the time
 * of each call sets the page count.
 */
package com.dordelio.eg.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Html;

import com.dordelio.eg.fragments.HomeSlideFragment;
import com.dordelio.eg.models.Slider;

import java.util.ArrayList;
import java.util.Locale;

public class AppSectionsPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Slider> sliders;
    public AppSectionsPagerAdapter(FragmentManager fm, ArrayList<Slider> sliders) {
        super(fm);
        this.sliders = sliders;
    }

    @Override
    public Fragment getItem(int i) {
        HomeSlideFragment gridFragment = new HomeSlideFragment();
        Bundle args = new Bundle();
        // The page fragment receives these three argument keys, "products", "page" and
        // "category_name" (the slider's name, for its no-result message). Renaming one here means
        // the fragment can no longer read it.
        args.putParcelableArrayList(HomeSlideFragment.PRODUCTS, sliders.get(i).getProducts());
            args.putString("page", sliders.get(i).getId());
        args.putString("category_name", sliders.get(i).getSlider_name());
        gridFragment.setArguments(args);
        return gridFragment;
    }

    @Override
    public int getCount() {
        return sliders.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Both branches parse the same slider name, so the tab title does not depend on the device
        // language.
        if (Locale.getDefault().getLanguage().equals("ar")){
            return Html.fromHtml(sliders.get(position).getSlider_name());
        }else {
            return Html.fromHtml(sliders.get(position).getSlider_name());
        }

    }


}
