/*
 * One shipping quote from the server: title, cost and text, all strings, with missing keys
 * becoming empty; cost stays text, so any sum must parse it.
 */
package com.dordelio.eg.models;

import org.json.JSONObject;

public class Quote {
    private String title, cost, text;

    public Quote(JSONObject json) {
        title = json.optString("title");
        cost = json.optString("cost");
        text = json.optString("text");
    }

    public String getTitle() {
        return title;
    }

    public String getCost() {
        return cost;
    }

    public String getText() {
        return text;
    }
}
