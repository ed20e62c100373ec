/*
 * Declares one listener given the WebView and the URL whose content became visible.
 */
package com.milelio.shanpao.webviewlib.webview.inter;

import android.webkit.WebView;

/**
 * 页面内容可见回调（API 23+）
 */
public interface OnPageCommitVisibleCallback {

    void onPageCommitVisible(WebView view, String url);
}
