/*
 * Declares one handler that receives a console message from the page and returns a boolean.
 */
package com.milelio.shanpao.webviewlib.webview.inter;

import android.webkit.ConsoleMessage;

/**
 * 网页控制台消息处理，设置后代替默认处理
 */
public interface SupportConsoleMessageCallback {

    boolean onConsoleMessage(ConsoleMessage consoleMessage);
}
