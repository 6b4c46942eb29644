/*
 * Holds one product attribute's name and text, read from a JSON object; missing keys give empty
 * strings.
 */
package com.dordelio.eg.models;

import org.json.JSONObject;

public class AttributeInfo {
    private String name, text;

    public AttributeInfo(JSONObject json) {
        name = json.optString("name");
        text = json.optString("text");
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }
}
