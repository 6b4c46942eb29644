/*
 * Runs a product search with the same paging fields as PostCategory, the query going in the search
 * field. It hands back the products, the start it was sent with and the server's search_url.
 */
package com.dordelio.eg.services;

import android.content.Context;

import com.dordelio.eg.models.Product;

import org.json.JSONObject;

import java.util.ArrayList;

public class PostSearch extends PostTask {
    private final OnPostSearch listener;
    private final String start;

    public PostSearch(Context context, OnPostSearch listener, String search, String limit, String start, String sort, String order) {
        super("search", search, "limit", limit, "start", start, "sort", sort, "order", order);
        this.listener = listener;
        this.start = start;
    }

    @Override
    void answer(int status, JSONObject json) {
        // search_url is an empty string when the answer lacks it, which includes every failed
        // request.
        listener.setOnPostSearch(status, list(json.optJSONArray("products"), Product::new), start, json.optString("search_url"));
    }

    public interface OnPostSearch {
        void setOnPostSearch(int status, ArrayList<Product> products, String start, String search_url);
    }
}
