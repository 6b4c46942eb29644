/*
 * Reads the Parcelable "banner" extra, titles the screen with the banner's name and makes a
 * WebView built in code the whole content view, loading the banner's URL into it.
 */
package com.dordelio.eg.views;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.dordelio.eg.models.Banner;

/**
 * Shows the web page that a banner's URL points to.
 */
public class DescribtionActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Banner banner = getIntent().getParcelableExtra("banner");
        setTitle(banner.getName());
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(banner.getUrl());
    }
}
