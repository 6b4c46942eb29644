/*
 * Robolectric tests for the product, banner, scanner and gallery screens. ProductActivity runs
 * against the local shop server, once with a known id and once with an unknown one. The known id
 * should show its name, price and three attributes and be addable to the cart; the unknown one
 * should show the error view. The other screens need no network: the tests drive them directly and
 * check the next started intent.
 */
package com.dordelio.eg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.dordelio.eg.database.DataBase;
import com.dordelio.eg.fragments.ImageFragment;
import com.dordelio.eg.models.Banner;
import com.dordelio.eg.views.*;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ProductScreensTest {
    /**
     * The server starts before the activity is built, because onCreate sends the product request
     * at once.
     */
    private ProductActivity product(int id) throws Exception {
        TestShop.start();
        return Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("productid", id)).setup().get();
    }

    /**
     * Removes the next started intent, asserts that it targets class c and returns it for further
     * checks.
     */
    private static Intent next(android.app.Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void showsProductAndAddsItToCart() throws Exception {
        ProductActivity a = product(8);
        TextView name = a.findViewById(R.id.product_name), price = a.findViewById(R.id.product_price);
        TestShop.waitFor(() -> name.length() > 0);
        // Name and price are joined with a space so that one assertion covers both; the price text
        // already ends in " EGP".
        assertEquals("Nova Phone X 4999.00 EGP", name.getText() + " " + price.getText());
        assertEquals(3, ((ListView) a.findViewById(R.id.attributes)).getAdapter().getCount());
        a.findViewById(R.id.add_to_cart).performClick();
        assertEquals("8", new DataBase(a).getAllProducts().get(0).getId());
    }

    @Test
    public void unknownProductShowsError() throws Exception {
        ProductActivity a = product(99);
        // waitFor throws an AssertionError if the error view never shows.
        TestShop.waitFor(() -> a.findViewById(R.id.product_error).isShown());
    }

    @Test
    public void bannerOpensItsTarget() throws Exception {
        // A plain FragmentActivity hosts every ImageFragment, so each banner click's intent is
        // recorded on it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Each banner's JSON pairs with the target at the same index. A category id leads to
        // CategoryActivity and a product id to ProductActivity. A relative url leads to
        // DescribtionActivity and an absolute url to an ACTION_VIEW intent. A banner with only a
        // name leads to SKUScannerActivity.
        String[] banners = {"{name:Men,category_id:'20'}", "{product_id:'8'}", "{url:'/about'}",
                "{url:'https://facebook.com/x'}", "{name:Sale}"};
        String[] targets = {"CategoryActivity", "ProductActivity", "DescribtionActivity",
                Intent.ACTION_VIEW + " https://facebook.com/x", "SKUScannerActivity"};
        for (int i = 0; i < banners.length; i++) {
            Bundle args = new Bundle();
            args.putBoolean(ImageFragment.IS_BANNER, true);
            args.putParcelable(ImageFragment.BANNER, new Banner(new JSONObject(banners[i])));
            ImageFragment f = new ImageFragment();
            f.setArguments(args);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            f.getView().findViewById(R.id.product_image).performClick();
            Intent next = shadowOf(host).getNextStartedActivity();
            // An intent without a component is compared as "action data". Any other is compared by
            // its simple class name, with the regex dropping everything up to the last dot.
            assertEquals(targets[i], next.getComponent() == null ? next.getAction() + " " + next.getData()
                    : next.getComponent().getClassName().replaceAll(".*\\.", ""));
            if (i == 0) assertEquals("20 Men", next.getStringExtra("category") + " " + next.getStringExtra("category_name"));
            if (i == 1) assertEquals(8, next.getIntExtra("productid", 0));
        }
    }

    @Test
    public void scannedCodeIsSearched() {
        SKUScannerActivity a = Robolectric.buildActivity(SKUScannerActivity.class).setup().get();
        // handleResult is called directly with a made-up EAN-13 result, so no camera is involved.
        a.handleResult(new Result("12345", null, null, BarcodeFormat.EAN_13));
        assertEquals("12345", next(a, SearchResultsActivity.class).getStringExtra("query"));
    }

    @Test
    public void galleryPagesImagesAndOpensProduct() {
        Intent i = new Intent().putStringArrayListExtra("images", new ArrayList<>(java.util.List.of("a", "b")))
                .putExtra(ImageFragment.PRODUCT_NAME, "X").putExtra(ImageFragment.PRODUCT_ID, "8");
        GalleryActivity a = Robolectric.buildActivity(GalleryActivity.class, i).setup().get();
        assertEquals(2, ((ViewPager) a.findViewById(R.id.gallery)).getAdapter().getCount());
        // This finds the current page's image. Its click opens the product using the PRODUCT_ID
        // extra copied into every page, with the string "8" arriving as the int 8.
        a.findViewById(R.id.product_image).performClick();
        assertEquals(8, next(a, ProductActivity.class).getIntExtra("productid", 0));
    }
}
