/*
 * Declares a handler for a page's leave-page dialog, given the page URL, message and result.
 */
package com.milelio.shanpao.webviewlib.webview.inter;

import android.webkit.JsResult;
import android.webkit.WebView;

/**
 * JS beforeunload 对话框处理，设置后代替默认处理
 */
public interface SupportJsBeforeUnloadCallback {

    boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result);
}
