/*
 * Fills the screen with a ZXing scanner view and asks for camera permission when it is missing.
 * The camera runs only between onResume and onPause. The first decoded code opens
 * SearchResultsActivity with the code's text as the "query" extra, then closes this screen.
 */
package com.dordelio.eg.views;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans a product code with the camera and searches for it.
 */
public class SKUScannerActivity extends FragmentActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 0 is never checked here, and onResume starts the camera whether or not
            // the request has been answered.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set again on every resume, before the camera starts, so decoded results
        // reach handleResult.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        Intent intent = new Intent(this, SearchResultsActivity.class);
        intent.putExtra("query", result.getText());
        startActivity(intent);
        // finish drops the scanner from the back stack, so pressing back on the results skips it.
        finish();
    }
}
