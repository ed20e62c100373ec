/*
 * Declares one listener given the WebView, the handler that decides the load, and the SslError
 * describing the certificate problem.
 */
package com.milelio.shanpao.webviewlib.webview.inter;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * SSL 错误处理；处理者须自行调用 handler.proceed() 或 handler.cancel()
 */
public interface SupportReceivedSslErrorCallback {

    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
}
