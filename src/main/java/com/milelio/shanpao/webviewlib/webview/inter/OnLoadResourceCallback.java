/*
 * Declares one listener given the WebView and a resource URL it loads.
 */
package com.milelio.shanpao.webviewlib.webview.inter;

import android.webkit.WebView;

/**
 * 网页加载资源回调
 */
public interface OnLoadResourceCallback {

    void onLoadResource(WebView view, String url);
}
