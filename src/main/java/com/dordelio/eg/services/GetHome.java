/*
 * Fetches the home screen data. It posts no form fields, turns the sliders, banners, categories
 * and products arrays of the answer into model lists, and hands them with the status to the
 * OnGetHome listener on the main thread.
 */
package com.dordelio.eg.services;

import com.dordelio.eg.models.Banner;
import com.dordelio.eg.models.Category;
import com.dordelio.eg.models.Product;
import com.dordelio.eg.models.Slider;

import org.json.JSONObject;

import java.util.ArrayList;

public class GetHome extends PostTask {
    private final OnGetHome listener;

    public GetHome(OnGetHome listener) {
        this.listener = listener;
    }

    @Override
    void answer(int status, JSONObject json) {
        // Each missing array gives an empty list rather than null, so after a failed request the
        // listener gets status 0 and four empty lists.
        listener.setOnGetHome(status, list(json.optJSONArray("sliders"), Slider::new), list(json.optJSONArray("banners"), Banner::new),
                list(json.optJSONArray("categories"), Category::new), list(json.optJSONArray("products"), Product::new));
    }

    public interface OnGetHome {
        void setOnGetHome(int status, ArrayList<Slider> sliders, ArrayList<Banner> banners, ArrayList<Category> categories, ArrayList<Product> products);
    }
}
