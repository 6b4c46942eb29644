/*
 * One shipping method: a title and its quotes, each built from one entry of the quotes array by
 * PostTask.list, which gives an empty list when the array is absent.
 */
package com.dordelio.eg.models;

import com.dordelio.eg.services.PostTask;

import org.json.JSONObject;

import java.util.ArrayList;

public class Shipping {
    private String title;
    private ArrayList<Quote> quotes;

    public Shipping(JSONObject json) {
        title = json.optString("title");
        quotes = PostTask.list(json.optJSONArray("quotes"), Quote::new);
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Quote> getQuotes() {
        return quotes;
    }
}
