/*
 * A menu entry below a Category, with its category id, name, url and image, and its own child
 * entries, so the menu forms a tree of any depth.
 */
package com.dordelio.eg.models;

import com.dordelio.eg.services.PostTask;

import org.json.JSONObject;

import java.util.ArrayList;

public class SubCategory {
    private String category_id, name, url, image;
    private ArrayList<SubCategory> subCategories;

    public SubCategory(JSONObject json) {
        category_id = json.optString("category_id");
        name = json.optString("name");
        url = json.optString("url");
        image = json.optString("image");
        // The constructor recurses through PostTask.list. The tree ends at an entry with no
        // sub_categories array, which gives an empty list.
        subCategories = PostTask.list(json.optJSONArray("sub_categories"), SubCategory::new);
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<SubCategory> getSubCategories() {
        return subCategories;
    }
}
