/*
 * One home-screen banner read from JSON, with image, name, category_id, product_id and url all
 * kept as strings. It is Parcelable so MainActivity can pass it to ImageFragment as a fragment
 * argument.
 */
package com.dordelio.eg.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Banner implements Parcelable {
    private String image, name, category_id, product_id, url;

    /**
     * optString gives an empty string for a missing key.
     */
    public Banner(JSONObject json) {
        image = json.optString("image");
        name = json.optString("name");
        category_id = json.optString("category_id");
        product_id = json.optString("product_id");
        url = json.optString("url");
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: image, name, category_id,
     * product_id, url. Changing one order without the other swaps values between fields.
     */
    private Banner(Parcel in) {
        image = in.readString();
        name = in.readString();
        category_id = in.readString();
        product_id = in.readString();
        url = in.readString();
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(name);
        dest.writeString(category_id);
        dest.writeString(product_id);
        dest.writeString(url);
    }

    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };
}
