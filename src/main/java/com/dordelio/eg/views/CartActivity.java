/*
 * Builds the cart screen from two fragments. A HomeSlideFragment gets the cart's products from
 * DataBase as a parcelable list, and a QuoteFragment loads the shipping quotes for them.
 */
package com.dordelio.eg.views;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dordelio.eg.R;
import com.dordelio.eg.database.DataBase;
import com.dordelio.eg.fragments.HomeSlideFragment;
import com.dordelio.eg.fragments.QuoteFragment;

/**
 * The cart's products, and the shipping quotes for them below.
 */
public class CartActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        // On recreation the fragment manager restores both fragments with their saved arguments,
        // so adding them again would stack duplicates. The list shown is the one read when the
        // screen was first created.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putParcelableArrayList(HomeSlideFragment.PRODUCTS, new DataBase(this).getAllProducts());
            HomeSlideFragment fragment = new HomeSlideFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.cart, fragment).add(R.id.quote, new QuoteFragment()).commit();
        }
    }
}
