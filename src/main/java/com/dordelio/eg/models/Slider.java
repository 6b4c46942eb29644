/*
 * One home slider entry: its id, its name and, when the server sends them, its products.
 */
package com.dordelio.eg.models;

import com.dordelio.eg.services.PostTask;

import org.json.JSONObject;

import java.util.ArrayList;

public class Slider {
    private String id, slider_name;
    private ArrayList<Product> products;

    public Slider(JSONObject json) {
        id = json.optString("id");
        slider_name = json.optString("slider_name");
        // Unlike the other lists, products is built only when the key is present. getProducts
        // therefore returns null, not an empty list, for a slider sent without products.
        if (json.has("products")) {
            products = PostTask.list(json.optJSONArray("products"), Product::new);
        }
    }

    public String getId() {
        return id;
    }

    public String getSlider_name() {
        return slider_name;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }
}
