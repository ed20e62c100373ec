/*
 * Declares a handler for a page's alert dialog, given the page URL, message and result.
 */
package com.milelio.shanpao.webviewlib.webview.inter;

import android.webkit.JsResult;
import android.webkit.WebView;

/**
 * JS alert() 处理，设置后代替默认对话框
 */
public interface SupportJsAlertCallback {

    boolean onJsAlert(WebView view, String url, String message, JsResult result);
}
