/*
 * Defers network images while a page loads. With async loading on, which is the default, network
 * images are blocked at construction and on each page start and unblocked when the page finishes,
 * so text and layout arrive first. setAsyncLoadImage(false) unblocks images at once and stops the
 * toggling.
 */
package com.milelio.shanpao.webviewlib.webview.module;

import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.milelio.shanpao.webviewlib.webview.inter.OnWebPageLoadCallback;

public class OptimizeLoadImageModule implements IModule, OnWebPageLoadCallback {

    private WebSettings mWebSettings;
    private boolean mAsyncLoadImage = true;

    public OptimizeLoadImageModule(WebSettings settings) {
        this.mWebSettings = settings;
        if (mAsyncLoadImage) {
            mWebSettings.setBlockNetworkImage(true);
        }
    }

    public boolean isAsyncLoadImage() {
        return mAsyncLoadImage;
    }

    public void setAsyncLoadImage(boolean asyncLoadImage) {
        this.mAsyncLoadImage = asyncLoadImage;
        // Turning the flag back on blocks nothing right away; blocking resumes at the next
        // onPageStarted.
        if (!asyncLoadImage) {
            mWebSettings.setBlockNetworkImage(false);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (mAsyncLoadImage) {
            mWebSettings.setBlockNetworkImage(true);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mAsyncLoadImage) {
            mWebSettings.setBlockNetworkImage(false);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
