/*
 * Declares three listeners for a page load: its start along with the page icon, its finish, and
 * progress updates in between.
 */
package com.milelio.shanpao.webviewlib.webview.inter;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 网页加载过程回调：开始、完成、进度
 */
public interface OnWebPageLoadCallback {

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onProgressChanged(WebView view, int newProgress);
}
