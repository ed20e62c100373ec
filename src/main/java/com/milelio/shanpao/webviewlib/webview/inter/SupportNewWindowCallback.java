/*
 * Declares the pair of window hooks: one to open a window through the result Message, one to close
 * it.
 */
package com.milelio.shanpao.webviewlib.webview.inter;

import android.os.Message;
import android.webkit.WebView;

/**
 * 新窗口的创建与关闭处理，设置后代替默认处理
 */
public interface SupportNewWindowCallback {

    boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

    void onCloseWindow(WebView window);
}
