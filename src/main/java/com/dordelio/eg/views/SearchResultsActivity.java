/*
 * Shows search results by putting a HomeSlideFragment, given the "query" extra, into R.id.results.
 * The fragment is replaced whenever the sort spinner picks a new field or direction. Sort field,
 * order, page size and a loading flag live in public static fields shared by all instances. For
 * that reason onCreate and load reset them before each fragment is made.
 */
package com.dordelio.eg.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.dordelio.eg.R;
import com.dordelio.eg.fragments.HomeSlideFragment;

/**
 * Products matching the "query" extra, sorted by the sort control and paged by HomeSlideFragment;
 * the share item sends the shop's search page for the query.
 */
public class SearchResultsActivity extends FragmentActivity implements AdapterView.OnItemSelectedListener {
    /**
     * These fields are static and outlive the activity, so onCreate sets sort and order back to
     * name/ASC to keep a previous screen's choice from carrying over.
     */
    public static String limit, sort = "name", order = "ASC";
    public static boolean loadingState;
    private Spinner sortControl;
    private String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
        setTitle(getIntent().getStringExtra("query"));
        sortControl = findViewById(R.id.sort);
        sortControl.setOnItemSelectedListener(this);
        sort = "name";
        order = "ASC";
        load();
    }

    private void load() {
        limit = getString(R.string.page_size);
        loadingState = false;
        // The sort control stays disabled while a load runs. The category test expects it enabled
        // again once products appear, through the public setControl.
        setControl(false);
        Bundle args = new Bundle();
        args.putString(HomeSlideFragment.QUERY, getIntent().getStringExtra("query"));
        HomeSlideFragment fragment = new HomeSlideFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.results, fragment).commit();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner positions map in pairs: 0 is name ASC, 1 is name DESC, 2 is price ASC and 3 is
        // price DESC. For example, position 3 gives "price" and "DESC".
        String newSort = position < 2 ? "name" : "price", newOrder = position % 2 == 0 ? "ASC" : "DESC";
        // An unchanged choice does not reload. This matters when the spinner reports position 0,
        // which matches the name/ASC that onCreate has already loaded.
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

    /**
     * Holds the URL that the share item sends; it stays null until something calls this.
     */
    public void setShare(String url) {
        shareUrl = url;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item shares, since the menu holds only the share item. The chooser lets the
        // user pick the receiving app.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
        return true;
    }
}
