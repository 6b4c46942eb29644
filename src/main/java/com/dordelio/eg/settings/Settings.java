/*
 * Reads the signed-in customer's details from private SharedPreferences; every instance opens the
 * same "user" preferences file.
 */
package com.dordelio.eg.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * The signed-in customer, kept in SharedPreferences "user"; every entry is "" when nobody is
 * signed in.
 */
public class Settings {
    private final SharedPreferences preferences;

    public Settings(Context context) {
        preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Always returns three entries in a fixed order: index 0 is the email, 1 the first name and 2
     * the last name.
     */
    public ArrayList<String> getUserInfo() {
        ArrayList<String> info = new ArrayList<>();
        info.add(preferences.getString("email", ""));
        info.add(preferences.getString("firstname", ""));
        info.add(preferences.getString("lastname", ""));
        return info;
    }
}
