/*
 * Shows one category's products and reloads them whenever the sort control picks a different
 * order. The page size, sort and order are kept in public static fields. Each load swaps in a new
 * results fragment built from the intent extras and disables the sort control; setControl is
 * public so it can be turned back on from outside.
 */
package com.dordelio.eg.views;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.dordelio.eg.R;
import com.dordelio.eg.fragments.HomeSlideFragment;

/**
 * One category's products, sorted by the sort control and paged by HomeSlideFragment.
 */
public class CategoryActivity extends FragmentActivity implements AdapterView.OnItemSelectedListener {
    /**
     * These values are static and outlive the activity. onCreate resets sort and order so a new
     * screen never starts from the previous screen's choice.
     */
    public static String limit, sort = "name", order = "ASC";
    public static boolean loadingState;
    private Spinner sortControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
        setTitle(getIntent().getStringExtra("category_name"));
        sortControl = findViewById(R.id.sort);
        sortControl.setOnItemSelectedListener(this);
        sort = "name";
        order = "ASC";
        load();
    }

    private void load() {
        limit = getString(R.string.page_size);
        loadingState = false;
        setControl(false);
        HomeSlideFragment fragment = new HomeSlideFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.results, fragment).commit();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner positions map in pairs: 0 is name ASC, 1 name DESC, 2 price ASC, 3 price DESC.
        // Any higher position also gives price, with even positions ASC.
        String newSort = position < 2 ? "name" : "price", newOrder = position % 2 == 0 ? "ASC" : "DESC";
        // The spinner reports its initial position once laid out. Position 0 equals the defaults
        // set in onCreate, so that first call doesn't load a second time.
        if (!newSort.equals(sort) || !newOrder.equals(order)) {
            sort = newSort;
            order = newOrder;
            load();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public void setControl(boolean enabled) {
        sortControl.setEnabled(enabled);
    }
}
