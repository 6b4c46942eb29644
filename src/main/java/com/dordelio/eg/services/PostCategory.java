/*
 * Requests a page of one category's products by posting category, limit, start, sort and order as
 * form fields, and returns the products with the status.
 */
package com.dordelio.eg.services;

import com.dordelio.eg.models.Product;

import org.json.JSONObject;

import java.util.ArrayList;

public class PostCategory extends PostTask {
    private final OnPostCategory listener;
    private final String start;

    public PostCategory(OnPostCategory listener, String category, String limit, String start, String sort, String order) {
        super("category", category, "limit", limit, "start", start, "sort", sort, "order", order);
        this.listener = listener;
        // start is kept and handed back with the answer, so the listener can tell which offset a
        // late-arriving page belongs to.
        this.start = start;
    }

    @Override
    void answer(int status, JSONObject json) {
        listener.setOnPostCategory(status, list(json.optJSONArray("products"), Product::new), start);
    }

    public interface OnPostCategory {
        void setOnPostCategory(int status, ArrayList<Product> products, String start);
    }
}
