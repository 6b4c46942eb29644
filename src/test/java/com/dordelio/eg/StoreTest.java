/*
 * Tests the local DataBase cart and wish tables directly. Also tests that GetHome reports status 0
 * and empty lists when nothing answers.
 */
package com.dordelio.eg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dordelio.eg.database.DataBase;
import com.dordelio.eg.models.Product;
import com.dordelio.eg.services.GetHome;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private Product product(int id) throws Exception {
        // Builds a product from a number, e.g. 2 gives id "2", name "P2", price "1.00" and two
        // image names.
        return new Product(new JSONObject("{id:'" + id + "', name:'P" + id + "', price:'1.00', images:['a.png', 'b.png']}"));
    }

    @Test
    public void cartAndWishTablesKeepOneRowPerProduct() throws Exception {
        DataBase dataBase = new DataBase(RuntimeEnvironment.getApplication());
        dataBase.addProduct(product(1));
        // Adding an id that is already present keeps one row, so ids 1, 1 and 2 leave 2 rows.
        dataBase.addProduct(product(1));
        dataBase.addProduct(product(2));
        assertEquals(2, dataBase.getAllProducts().size());
        // The image list survives storage with its order intact.
        assertEquals("[a.png, b.png]", dataBase.getAllProducts().get(0).getImages().toString());
        dataBase.deleteProduct(1);
        assertEquals("2", dataBase.getAllProducts().get(0).getId());
        assertEquals(1, dataBase.getAllProducts().size());

        dataBase.addProductWish(product(2));
        assertTrue(dataBase.checkProductWish(product(2)));
        assertFalse(dataBase.checkProductWish(product(1)));
        assertEquals(1, dataBase.getWishCount());
        dataBase.removeProductWish(2);
        assertFalse(dataBase.checkProductWish(product(2)));
        // Wish changes leave the cart table alone: product 2 stays in the cart after it is removed
        // from the wishes.
        assertEquals(1, dataBase.getAllProducts().size());
    }

    @Test
    public void noAnswerGivesStatusZero() throws Exception {
        // A one-element array lets the lambda store its result; -1 means no answer yet.
        final int[] status = {-1};
        // The callback adds the status to both list sizes, so a result of 0 means status 0 with
        // empty sliders and products. Nothing is expected to answer on port 1.
        new GetHome((code, sliders, banners, categories, products) -> status[0] = code + sliders.size() + products.size())
                .execute("http://127.0.0.1:1/android/home");
        TestShop.waitFor(() -> status[0] != -1);
        assertEquals(0, status[0]);
    }
}
