/*
 * Posts a page value as the page field and hands the answer's products array, as Product objects,
 * to OnGetSlider together with the status; a missing array gives an empty list.
 */
package com.dordelio.eg.services;

import com.dordelio.eg.models.Product;

import org.json.JSONObject;

import java.util.ArrayList;

public class GetSlider extends PostTask {
    private final OnGetSlider listener;

    public GetSlider(OnGetSlider listener, String page) {
        super("page", page);
        this.listener = listener;
    }

    @Override
    void answer(int status, JSONObject json) {
        listener.setOnGetSlider(status, list(json.optJSONArray("products"), Product::new));
    }

    public interface OnGetSlider {
        void setOnGetSlider(int status, ArrayList<Product> products);
    }
}
