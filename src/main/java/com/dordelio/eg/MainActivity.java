/*
 * Builds the shop's home screen. onCreate wires the search and cart buttons and starts a GetHome
 * request. Its answer arrives later through setOnGetHome, which fills the slider and banner
 * pagers, the category menu and the product list. The cart and wish counters are read from the
 * local DataBase on every resume, so they follow changes made on other screens. A tap in the
 * product list comes back through setOnItemClick, which opens ProductActivity for that product.
 */
package com.dordelio.eg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordelio.eg.adapters.AppSectionsPagerAdapter;
import com.dordelio.eg.adapters.MenuAdapter;
import com.dordelio.eg.adapters.ProductListAdapter;
import com.dordelio.eg.database.DataBase;
import com.dordelio.eg.fragments.ImageFragment;
import com.dordelio.eg.models.Banner;
import com.dordelio.eg.models.Category;
import com.dordelio.eg.models.Product;
import com.dordelio.eg.models.Slider;
import com.dordelio.eg.services.GetHome;
import com.dordelio.eg.views.CartActivity;
import com.dordelio.eg.views.ProductActivity;
import com.dordelio.eg.views.SearchResultsActivity;

import java.util.ArrayList;

/**
 * Home: slider tabs, banners, the category menu and the latest products, with search and the cart.
 */
public class MainActivity extends FragmentActivity implements GetHome.OnGetHome, ProductListAdapter.OnItemClick {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SearchResultsActivity.class);
                // The query is read when the button is tapped, not when the listener is set, so it
                // carries the text as typed at that moment; an empty field still opens the search
                // screen, with "" as the query.
                intent.putExtra("query", ((EditText) findViewById(R.id.search_text)).getText().toString());
                startActivity(intent);
            }
        });
        findViewById(R.id.cart_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CartActivity.class));
            }
        });
        // GetHome posts to the link resource with "android/home" appended. PostTask runs
        // asynchronously, so the views stay empty until setOnGetHome runs on the main thread.
        new GetHome(this).execute(getResources().getString(R.string.link) + "android/home");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than once in onCreate means that coming back from the cart or a
        // product page shows the updated counts.
        updateCartWish();
    }

    /**
     * Opens a fresh DataBase on each call. The cart count loads every cart row and takes the list
     * size, while the wish count comes from a count query.
     */
    public void updateCartWish() {
        DataBase dataBase = new DataBase(this);
        ((TextView) findViewById(R.id.cart_count)).setText(getString(R.string.cart_count, dataBase.getAllProducts().size()));
        ((TextView) findViewById(R.id.wish_count)).setText(getString(R.string.wish_count, dataBase.getWishCount()));
    }

    @Override
    public void setOnGetHome(int status, ArrayList<Slider> sliders, final ArrayList<Banner> banners, ArrayList<Category> categories, ArrayList<Product> products) {
        // PostTask reports status 0 when the request fails or the reply can't be parsed. Any
        // status other than 1 shows the error view and leaves the pagers and lists without
        // adapters.
        if (status != 1) {
            findViewById(R.id.home_error).setVisibility(View.VISIBLE);
            return;
        }
        ((ViewPager) findViewById(R.id.sliders)).setAdapter(new AppSectionsPagerAdapter(getSupportFragmentManager(), sliders));
        ((ViewPager) findViewById(R.id.banners)).setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Each banner page is a new ImageFragment flagged as a banner, with the Banner
                // passed as a Parcelable argument. The anonymous adapter closes over the final
                // banners list, so that list's size is the page count.
                Bundle args = new Bundle();
                args.putBoolean(ImageFragment.IS_BANNER, true);
                args.putParcelable(ImageFragment.BANNER, banners.get(i));
                ImageFragment fragment = new ImageFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return banners.size();
            }
        });
        ((ExpandableListView) findViewById(R.id.menu)).setAdapter(new MenuAdapter(this, this, categories));
        ((ListView) findViewById(R.id.products)).setAdapter(new ProductListAdapter(this, R.layout.product_list_item, products));
    }

    @Override
    public void setOnItemClick(int productID, String productTitle, String productLink) {
        // The id, title and link travel as intent extras under these keys; the receiving screen
        // has to use the same names to read them.
        Intent intent = new Intent(this, ProductActivity.class);
        intent.putExtra("productid", productID);
        intent.putExtra("producttitle", productTitle);
        intent.putExtra("productlink", productLink);
        startActivity(intent);
    }
}
