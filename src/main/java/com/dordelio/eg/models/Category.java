/*
 * One top-level menu category: its name and the SubCategory entries built by PostTask.list, which
 * gives an empty list when sub_categories is absent.
 */
package com.dordelio.eg.models;

import com.dordelio.eg.services.PostTask;

import org.json.JSONObject;

import java.util.ArrayList;

public class Category {
    private String name;
    private ArrayList<SubCategory> subCategories;

    public Category(JSONObject json) {
        name = json.optString("name");
        subCategories = PostTask.list(json.optJSONArray("sub_categories"), SubCategory::new);
    }

    public String getName() {
        return name;
    }

    public ArrayList<SubCategory> getSubCategories() {
        return subCategories;
    }
}
