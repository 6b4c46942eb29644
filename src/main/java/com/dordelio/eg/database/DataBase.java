/*
 * Stores the cart and the wish list in a local SQLite file as two tables of the same shape, one
 * row per product id. Adding goes through insert, which replaces on conflict, so adding the same
 * product twice leaves a single updated row. Deleting and checking work by id. Every method opens
 * the database through SQLiteOpenHelper and closes it again before returning, so no connection
 * stays open between calls.
 */
package com.dordelio.eg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dordelio.eg.models.Product;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The cart and the wish list, each a table of products keyed by product id.
 */
public class DataBase extends SQLiteOpenHelper {
    private static final String CART = "cart", WISH = "wish";

    public DataBase(Context context) {
        // Version 1 of the file; onCreate runs only when the file does not exist yet.
        super(context, "dordelio.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{CART, WISH}) {
            // id is the primary key, which is what lets the replace in insert collapse repeats.
            // images holds JSON array text.
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY, name TEXT, price TEXT, image TEXT, link TEXT, images TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void insert(String table, Product product) {
        ContentValues values = new ContentValues();
        // A product whose id string is not an integer throws NumberFormatException here, before
        // anything is written.
        values.put("id", Integer.parseInt(product.getId()));
        values.put("name", product.getName());
        values.put("price", product.getPrice());
        values.put("image", product.getImage());
        values.put("link", product.getLink());
        // The image list is stored as JSON array text and turned back into a JSONArray in
        // getAllProducts.
        values.put("images", new JSONArray(product.getImages()).toString());
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        close();
    }

    public void addProduct(Product product) {
        insert(CART, product);
    }

    public void deleteProduct(int id) {
        getWritableDatabase().delete(CART, "id = ?", new String[]{String.valueOf(id)});
        close();
    }

    public ArrayList<Product> getAllProducts() {
        ArrayList<Product> products = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(CART, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Columns are read by position, in the order onCreate declares them: id, name,
                // price, image, link, images. Rebuilding through a JSONObject reuses Product's
                // JSON constructor, so the id comes back as the string form of the stored integer.
                products.add(new Product(new JSONObject().put("id", cursor.getString(0)).put("name", cursor.getString(1))
                        .put("price", cursor.getString(2)).put("image", cursor.getString(3)).put("link", cursor.getString(4))
                        .put("images", new JSONArray(cursor.getString(5)))));
            }
        } catch (JSONException e) {
            // A stored images value that is not valid JSON array text aborts the whole load
            // instead of skipping that row.
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
            close();
        }
        return products;
    }

    public void addProductWish(Product product) {
        insert(WISH, product);
    }

    public void removeProductWish(int id) {
        getWritableDatabase().delete(WISH, "id = ?", new String[]{String.valueOf(id)});
        close();
    }

    public boolean checkProductWish(Product product) {
        // The id is bound as text against the integer column. SQLite applies the column's integer
        // affinity to the bound text, so "42" matches the row stored as 42.
        long count = DatabaseUtils.queryNumEntries(getReadableDatabase(), WISH, "id = ?", new String[]{product.getId()});
        close();
        return count > 0;
    }

    public long getWishCount() {
        long count = DatabaseUtils.queryNumEntries(getReadableDatabase(), WISH);
        close();
        return count;
    }
}
