/*
 * Declares one listener asked about navigation to a URL, which answers with a boolean.
 */
package com.milelio.shanpao.webviewlib.webview.inter;

import android.webkit.WebView;

/**
 * 网页跳转回调；任一回调返回 true 则拦截本次加载
 */
public interface OnShouldOverrideUrlLoadingCallback {

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
