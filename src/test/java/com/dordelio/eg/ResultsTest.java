/*
 * Robolectric tests of CategoryActivity and SearchResultsActivity against the local shop server.
 * They cover the product grid's contents and order and the empty-result message. They also cover
 * the share URL, the no-connection panel that retries when touched, and loading the next page when
 * the grid is scrolled to its end.
 */
package com.dordelio.eg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dordelio.eg.views.CategoryActivity;
import com.dordelio.eg.views.SearchResultsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    @Before
    public void server() throws Exception {
        // Every test needs the server. start returns at once when the server is already running,
        // so calling it before each test costs little.
        TestShop.start();
    }

    private FragmentActivity open(Class<? extends FragmentActivity> screen, String key, String value) {
        // Every intent gets "category_name" set to "Kids"; the category screen's empty message
        // shows it, as the 'Kids' assertion checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value).putExtra("category_name", "Kids");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Joins the names of the rows currently laid out, each followed by ';', e.g. "A;B;". Rows that
     * are not laid out are left out.
     */
    private String names(RecyclerView grid) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.append(((TextView) grid.getChildAt(i).findViewById(R.id.product_name)).getText()).append(';');
        }
        return names.toString();
    }

    @Test
    public void categoryShowsItsProductsOrItsNameWhenEmpty() throws Exception {
        FragmentActivity activity = open(CategoryActivity.class, "category", "20");
        RecyclerView grid = activity.findViewById(R.id.product_list);
        TestShop.waitFor(() -> grid.getChildCount() == 4);
        assertEquals("bamboo T-shirt;Chino Trousers;Denim Jacket;Linen Shirt;", names(grid));
        // The sort control must be enabled again once the category's products have loaded.
        assertTrue(activity.findViewById(R.id.sort).isEnabled());

        activity = open(CategoryActivity.class, "category", "26");
        TextView message = activity.findViewById(R.id.no_result_tv);
        TestShop.waitFor(() -> message.isShown());
        assertEquals("No results for  'Kids'", message.getText().toString());
    }

    @Test
    public void searchShowsMatchesInTheChosenOrderOrTheQueryWhenNone() throws Exception {
        FragmentActivity activity = open(SearchResultsActivity.class, "query", "shirt");
        ((Spinner) activity.findViewById(R.id.sort)).setSelection(3);
        RecyclerView grid = activity.findViewById(R.id.product_list);
        // Waiting on the first two names lets the reload after the sort change finish before the
        // full list is compared.
        TestShop.waitFor(() -> names(grid).startsWith("bamboo T-shirt;Linen Shirt;"));
        assertEquals("bamboo T-shirt;Linen Shirt;Striped SHIRT Dress;", names(grid));
        assertEquals("DESC", SearchResultsActivity.order);
        shadowOf(activity).clickMenuItem(R.id.share);
        // The share item starts a chooser. The chooser wraps the send intent under EXTRA_INTENT,
        // and that intent carries the URL as text.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1:8089/search?search=shirt", share.getStringExtra(Intent.EXTRA_TEXT));

        activity = open(SearchResultsActivity.class, "query", "zzz");
        TextView message = activity.findViewById(R.id.no_result_tv);
        TestShop.waitFor(() -> message.isShown());
        assertEquals("No results for  'zzz'", message.getText().toString());
    }

    @Test
    public void failedSearchShowsThePanelWhoseTouchRetries() throws Exception {
        // A blank query makes the request fail, so the no-connection panel is shown.
        FragmentActivity activity = open(SearchResultsActivity.class, "query", " ");
        View panel = activity.findViewById(R.id.no_internet_connection);
        TestShop.waitFor(() -> panel.isShown());
        // A single ACTION_DOWN at (1,1) hides the panel and sends the request again. The panel
        // returns once the retry fails too.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(panel.isShown());
        TestShop.waitFor(() -> panel.isShown());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        // Query "e" matches more than one page: the first page holds 6 items, and the next page
        // brings the total to 10.
        FragmentActivity activity = open(SearchResultsActivity.class, "query", "e");
        RecyclerView grid = activity.findViewById(R.id.product_list);
        TestShop.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 6);
        // Scrolling 5000 px reaches the end of the grid. That shows the loading row while the next
        // page is fetched, and the row hides again after the items are appended.
        grid.scrollBy(0, 5000);
        assertTrue(activity.findViewById(R.id.loadingLin).isShown());
        TestShop.waitFor(() -> grid.getAdapter().getItemCount() == 10);
        assertFalse(activity.findViewById(R.id.loadingLin).isShown());
    }
}
