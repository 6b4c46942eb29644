/*
 * Robolectric tests of CartActivity against the local shop server, with two products put into the
 * cart database before each test. They check three things. The remove button deletes a row from
 * both the database and the grid. Remove does nothing while the "user" preferences hold an email.
 * Shipping quotes load into an expandable list, and tapping a quote sets the selected-quote text.
 */
package com.dordelio.eg;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dordelio.eg.database.DataBase;
import com.dordelio.eg.models.Product;
import com.dordelio.eg.views.CartActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CartTest {
    private DataBase db;
    private CartActivity activity;

    @Before
    public void fillCart() throws Exception {
        TestShop.start();
        db = new DataBase(RuntimeEnvironment.getApplication());
        // org.json accepts unquoted keys and single quotes. The empty images array means the
        // product needs no image URLs.
        db.addProduct(new Product(new JSONObject("{id:'3',name:'Denim Jacket',price:'310.00',images:[]}")));
        db.addProduct(new Product(new JSONObject("{id:'8',name:'Nova Phone X',price:'4999.00',images:[]}")));
    }

    private RecyclerView grid() throws Exception {
        activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.product_list);
        // The grid fills asynchronously, so this waits until both cart rows are laid out before
        // any test clicks child 0.
        TestShop.waitFor(() -> grid.getChildCount() == 2);
        return grid;
    }

    @Test
    public void removeDeletesProductFromCart() throws Exception {
        RecyclerView grid = grid();
        grid.getChildAt(0).findViewById(R.id.remove_product).performClick();
        assertEquals(1, db.getAllProducts().size());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void removeDoesNothingWhileSignedIn() throws Exception {
        // commit writes the email synchronously before the activity is built, so the activity
        // starts as signed in.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("email", "a@b.eg").commit();
        RecyclerView grid = grid();
        grid.getChildAt(0).findViewById(R.id.remove_product).performClick();
        assertEquals(2, db.getAllProducts().size());
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void quotesShippingAndSelectsTappedQuote() throws Exception {
        grid();
        ExpandableListView list = activity.findViewById(R.id.shippings);
        TestShop.waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        TextView row = (TextView) adapter.getChildView(1, 0, true, null, list);
        // Runs of whitespace and non-breaking spaces collapse to one space, so the row's layout
        // spacing does not affect the comparison.
        assertEquals("Per Item Rate 4.00 4.00 EGP", row.getText().toString().replaceAll("[\\s\u00a0]+", " "));
        row.performClick();
        assertEquals("Shipping: Per Item Rate 4.00 EGP", ((TextView) activity.findViewById(R.id.selected_quote)).getText().toString());
    }
}
