/*
 * setImageUrl shows a cached bitmap at once or clears the view, then starts a download on the
 * shared thread pool when nothing is cached. onPostExecute stores the decoded bitmap in the cache.
 * It shows the bitmap only if the view still wants that URL.
 */
package com.dordelio.eg.imageloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * An ImageView that shows the bitmap at a URL, downloaded in the background once and then kept in
 * a memory cache shared by all instances.
 */
public class WebCachedImageView extends ImageView {
    /**
     * The cache budget is 8 MiB counted in bitmap bytes, and the least recently used entries are
     * evicted first. For example, a 500×500 ARGB_8888 bitmap takes 1,000,000 bytes, about an
     * eighth of the budget.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };
    private String url;

    public WebCachedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(final String url) {
        this.url = url;
        Bitmap cached = url == null ? null : cache.get(url);
        // Setting null clears the previous picture, so a reused view doesn't show another item's
        // image while the new one loads.
        setImageBitmap(cached);
        if (url == null || url.isEmpty() || cached != null) {
            return;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Any failure, such as a malformed URL, a network error or data that won't decode,
                // yields null and leaves the view blank.
                try (InputStream in = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    cache.put(url, bitmap);
                    // url holds the latest request, so a download that finishes after the view was
                    // given another URL is cached but not shown.
                    if (url.equals(WebCachedImageView.this.url)) {
                        setImageBitmap(bitmap);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
