/*
 * Declares one listener that receives the WebView, the failed request and the response the server
 * returned for it.
 */
package com.milelio.shanpao.webviewlib.webview.inter;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * 网页请求资源 HTTP 错误回调（API 23+）
 */
public interface OnReceivedHttpErrorCallback {

    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);
}
