/*
 * Declares a handler for a page's prompt dialog, given its message, its default text and the
 * result to answer.
 */
package com.milelio.shanpao.webviewlib.webview.inter;

import android.webkit.JsPromptResult;
import android.webkit.WebView;

/**
 * JS prompt() 处理，设置后代替默认对话框
 */
public interface SupportJsPromptCallback {

    boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);
}
