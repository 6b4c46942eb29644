/*
 * Posts a comma-separated list of product ids in the products field and turns the answer's
 * shippings array into Shipping objects for OnPostShipping.
 */
package com.dordelio.eg.services;

import com.dordelio.eg.models.Shipping;

import org.json.JSONObject;

import java.util.ArrayList;

public class PostShipping extends PostTask {
    private final OnPostShipping listener;

    public PostShipping(OnPostShipping listener, String products) {
        super("products", products);
        this.listener = listener;
    }

    @Override
    void answer(int status, JSONObject json) {
        listener.setOnPostShipping(status, list(json.optJSONArray("shippings"), Shipping::new));
    }

    public interface OnPostShipping {
        void setOnPostShipping(int status, ArrayList<Shipping> shippings);
    }
}
