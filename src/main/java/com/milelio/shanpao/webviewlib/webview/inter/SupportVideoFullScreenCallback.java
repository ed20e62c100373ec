/*
 * Declares the show and hide pair for a page's fullscreen video view and its exit callback.
 */
package com.milelio.shanpao.webviewlib.webview.inter;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * 网页视频全屏处理，显示与隐藏都由它负责
 */
public interface SupportVideoFullScreenCallback {

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();
}
