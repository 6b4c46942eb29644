/*
 * A shop product read either from a JSON object or from a Parcel, with every scalar field kept as
 * a string plus a list of image URLs. The JSON constructor is also how DataBase rebuilds stored
 * rows. The Parcel side lets lists of products travel in Bundles, as CartActivity does.
 * writeToParcel and the Parcel constructor share one field order that must stay in step.
 */
package com.dordelio.eg.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class Product implements Parcelable {
    private String id, name, price, image, link;
    /**
     * Initialised here so both constructors fill an existing list and getImages has a list to
     * return.
     */
    private ArrayList<String> images = new ArrayList<>();

    public Product(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        price = json.optString("price");
        image = json.optString("image");
        link = json.optString("link");
        JSONArray array = json.optJSONArray("images");
        // A missing or non-array images key leaves the list empty; non-string entries are added in
        // their string form.
        for (int i = 0; array != null && i < array.length(); i++) {
            images.add(array.optString(i));
        }
    }

    private Product(Parcel in) {
        id = in.readString();
        name = in.readString();
        price = in.readString();
        image = in.readString();
        link = in.readString();
        // readStringList fills the list created at the field, which is still empty at this point.
        in.readStringList(images);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(image);
        dest.writeString(link);
        dest.writeStringList(images);
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
