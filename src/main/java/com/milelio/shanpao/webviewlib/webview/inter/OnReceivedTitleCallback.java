/*
 * Declares one listener given the WebView and the title the page reported.
 */
package com.milelio.shanpao.webviewlib.webview.inter;

import android.webkit.WebView;

/**
 * 接收网页标题回调
 */
public interface OnReceivedTitleCallback {

    void onReceivedTitle(WebView view, String title);
}
