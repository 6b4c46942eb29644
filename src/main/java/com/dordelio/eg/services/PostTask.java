/*
 * Subclasses pass their form fields to the constructor and are executed with the target URL;
 * doInBackground does the network work off the main thread. onPostExecute parses the reply on the
 * main thread and calls answer, so listeners can touch views directly. list is the shared helper
 * that subclasses and models use to turn a JSON array into model objects.
 */
package com.dordelio.eg.services;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.function.Function;

/**
 * Posts its form fields (name, value, name, value...) to the URL it is executed with and hands the
 * JSON answer to answer(); no answer or one that can't be read gives status 0 and an empty object.
 */
public abstract class PostTask extends AsyncTask<String, Long, String> {
    /**
     * Read in pairs: index i is a field name and i + 1 its value.
     */
    private final String[] fields;

    PostTask(String... fields) {
        this.fields = fields;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            StringBuilder body = new StringBuilder();
            // Fields ("page", "2", "sort", "name") give the body page=2&sort=name. A null value is
            // sent as an empty value, and values are URL-encoded as UTF-8 while names are sent as
            // they are.
            for (int i = 0; i < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                        .append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // reply as one token. An empty reply makes next() throw, which the catch turns into
            // null.
            return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        JSONObject json;
        try {
            // A null result makes the JSONObject constructor throw, so failed requests and
            // non-JSON replies both fall back to an empty object.
            json = new JSONObject(result);
        } catch (Exception e) {
            json = new JSONObject();
        }
        // optInt gives 0 when status is missing, so subclasses see status 0 for every failure.
        answer(json.optInt("status"), json);
    }

    abstract void answer(int status, JSONObject json);

    public static <T> ArrayList<T> list(JSONArray array, Function<JSONObject, T> item) {
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // optJSONObject returns null for an entry that isn't an object, and that null is
            // passed to item as it is.
            list.add(item.apply(array.optJSONObject(i)));
        }
        return list;
    }
}
