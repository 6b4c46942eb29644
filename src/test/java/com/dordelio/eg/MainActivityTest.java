/*
 * Robolectric tests of MainActivity, fed by the local shop server. Before each test the activity
 * is launched, and the test waits until the sliders pager has an adapter. The tests check what the
 * home screen shows: three sliders, five banners, a two-level category menu and the product list.
 * They check which screens the search, cart and menu controls open, and with which extras. They
 * also check that a product row opens the product and the gallery and toggles its wish state and
 * counter.
 */
package com.dordelio.eg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordelio.eg.database.DataBase;
import com.dordelio.eg.fragments.ImageFragment;
import com.dordelio.eg.models.Product;
import com.dordelio.eg.views.CartActivity;
import com.dordelio.eg.views.CategoryActivity;
import com.dordelio.eg.views.GalleryActivity;
import com.dordelio.eg.views.SearchResultsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        TestShop.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The sliders adapter appears only after the home data arrives; without this wait every
        // test would read empty views.
        TestShop.waitFor(() -> ((ViewPager) activity.findViewById(R.id.sliders)).getAdapter() != null);
    }

    @Test
    public void showsSlidersBannersMenuAndLatestProducts() throws Exception {
        ViewPager sliders = activity.findViewById(R.id.sliders);
        assertEquals(3, sliders.getAdapter().getCount());
        assertEquals("Best Sellers", sliders.getAdapter().getPageTitle(0).toString());
        // findViewById on the pager searches the pages it holds, so this finds the grid of the
        // first, "Best Sellers" slider.
        RecyclerView grid = sliders.findViewById(R.id.product_list);
        TestShop.waitFor(() -> grid.getAdapter() != null);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(5, ((ViewPager) activity.findViewById(R.id.banners)).getAdapter().getCount());
        ExpandableListView menu = activity.findViewById(R.id.menu);
        assertEquals("Clothing", menu.getExpandableListAdapter().getGroup(0));
        // The first child row of a menu group holds its own ExpandableListView, which is the
        // second menu level, e.g. Clothing containing Men with two children.
        ExpandableListAdapter nested = nestedMenu(menu, 0).getExpandableListAdapter();
        assertEquals("Men", nested.getGroup(0));
        assertEquals(2, nested.getChildrenCount(0));
        assertEquals(4, ((ListView) activity.findViewById(R.id.products)).getAdapter().getCount());

        // Moving to the third slider creates its page. The test expects that page to be empty and
        // reads its message from the pager's last child.
        sliders.setCurrentItem(2);
        TestShop.waitFor(() -> emptyMessage(sliders).length() > 0);
        assertEquals("No results for  'Clearance'", emptyMessage(sliders).toString());
    }

    @Test
    public void controlsOpenSearchCartAndCategory() throws Exception {
        ((EditText) activity.findViewById(R.id.search_text)).setText("shirt");
        activity.findViewById(R.id.search_button).performClick();
        // getNextStartedActivity removes the recorded intents in order, so each check consumes one
        // start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("shirt", intent.getStringExtra("query"));
        activity.findViewById(R.id.cart_button).performClick();
        assertEquals(CartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ExpandableListView menu = activity.findViewById(R.id.menu);
        nestedMenu(menu, 1);
        // Expanding the second top-level group's nested menu must start nothing; a null next
        // intent proves it.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ExpandableListView clothing = nestedMenu(menu, 0);
        // Expanding a second-level group opens CategoryActivity. For Clothing's group 1 that is
        // "Women" with category id "25", both passed as string extras.
        clothing.expandGroup(1);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("25", intent.getStringExtra("category"));
        assertEquals("Women", intent.getStringExtra("category_name"));
    }

    @Test
    public void productRowOpensProductAndGalleryAndTogglesItsWish() throws Exception {
        ListView products = activity.findViewById(R.id.products);
        TestShop.waitFor(() -> products.getChildCount() > 0);
        products.getChildAt(0).findViewById(R.id.product_view).performClick();
        // The first row's product has id 12. The product screen gets it as an int extra, while the
        // gallery below gets it as the string "12".
        assertEquals(12, shadowOf(activity).getNextStartedActivity().getIntExtra("productid", 0));
        products.getChildAt(0).findViewById(R.id.product_image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra(ImageFragment.PRODUCT_ID));
        View wish = products.getChildAt(0).findViewById(R.id.add_to_wish);
        // Two taps toggle the wish: the first stores the product and shows "Wishes: 1", the second
        // removes it and shows "Wishes: 0".
        wish.performClick();
        assertEquals("Wishes: 1", ((TextView) activity.findViewById(R.id.wish_count)).getText().toString());
        assertTrue(new DataBase(activity).checkProductWish((Product) products.getAdapter().getItem(0)));
        wish.performClick();
        assertEquals("Wishes: 0", ((TextView) activity.findViewById(R.id.wish_count)).getText().toString());
        assertFalse(new DataBase(activity).checkProductWish((Product) products.getAdapter().getItem(0)));
    }

    private CharSequence emptyMessage(ViewPager sliders) {
        // The pager's last child is read as the page just scrolled to.
        return ((TextView) sliders.getChildAt(sliders.getChildCount() - 1).findViewById(R.id.no_result_tv)).getText();
    }

    /**
     * Expands the group and builds its first child view straight from the adapter, which needs no
     * layout pass, then returns the nested menu inside that view.
     */
    private ExpandableListView nestedMenu(ExpandableListView menu, int group) {
        menu.expandGroup(group);
        View row = menu.getExpandableListAdapter().getChildView(group, 0, true, null, menu);
        return row.findViewById(R.id.categories);
    }
}
