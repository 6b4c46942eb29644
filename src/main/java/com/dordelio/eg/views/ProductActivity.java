/*
 * Asks GetProduct to fetch one product in the background, using the "productid" extra (0 if
 * absent) and the shop link plus "android/product/get". The answer comes back through
 * setOnGetProduct. A status other than 1 reveals the error view and nothing else. On success the
 * callback fills the image, name, price and attribute list, then shows and wires the add-to-cart
 * button, so the button only works once a product exists.
 */
package com.dordelio.eg.views;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordelio.eg.R;
import com.dordelio.eg.adapters.Attribute_Adapter;
import com.dordelio.eg.database.DataBase;
import com.dordelio.eg.imageloading.WebCachedImageView;
import com.dordelio.eg.models.AttributeInfo;
import com.dordelio.eg.models.Product;
import com.dordelio.eg.services.GetProduct;

import java.util.ArrayList;

/**
 * One product ("productid"): image, name, price, attributes and an add-to-cart button.
 */
public class ProductActivity extends FragmentActivity implements GetProduct.OnGetProduct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        setTitle(getIntent().getStringExtra("producttitle"));
        new GetProduct(this, getIntent().getIntExtra("productid", 0)).execute(getResources().getString(R.string.link) + "android/product/get");
    }

    @Override
    public void setOnGetProduct(int status, final Product product, ArrayList<AttributeInfo> attributes) {
        // Any status but 1 counts as failure; the test for the unknown id 99 waits for this error
        // view.
        if (status != 1) {
            findViewById(R.id.product_error).setVisibility(View.VISIBLE);
            return;
        }
        ((WebCachedImageView) findViewById(R.id.product_image)).setImageUrl(product.getImage());
        ((TextView) findViewById(R.id.product_name)).setText(Html.fromHtml(product.getName()));
        ((TextView) findViewById(R.id.product_price)).setText(product.getPrice() + " EGP");
        ((ListView) findViewById(R.id.attributes)).setAdapter(new Attribute_Adapter(this, R.layout.product_item_details, attributes));
        findViewById(R.id.add_to_cart).setVisibility(View.VISIBLE);
        findViewById(R.id.add_to_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap writes the product into the local cart table. The store test shows that
                // adding the same id again keeps a single row.
                new DataBase(ProductActivity.this).addProduct(product);
                Toast.makeText(ProductActivity.this, R.string.added_to_cart, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
