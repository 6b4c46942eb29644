/*
 * Requests one product by posting its id as the product_id field, then passes the parsed product
 * and its attribute list to OnGetProduct.
 */
package com.dordelio.eg.services;

import com.dordelio.eg.models.AttributeInfo;
import com.dordelio.eg.models.Product;

import org.json.JSONObject;

import java.util.ArrayList;

public class GetProduct extends PostTask {
    private final OnGetProduct listener;

    public GetProduct(OnGetProduct listener, int product_id) {
        super("product_id", String.valueOf(product_id));
        this.listener = listener;
    }

    @Override
    void answer(int status, JSONObject json) {
        JSONObject product = json.optJSONObject("product");
        // When the answer has no product object, as after any failed request, the listener gets
        // null for the product but still an attribute list, possibly empty.
        listener.setOnGetProduct(status, product == null ? null : new Product(product), list(json.optJSONArray("attributes"), AttributeInfo::new));
    }

    public interface OnGetProduct {
        void setOnGetProduct(int status, Product product, ArrayList<AttributeInfo> attributes);
    }
}
