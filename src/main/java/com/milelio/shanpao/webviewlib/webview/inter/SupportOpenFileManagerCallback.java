/*
 * Declares one file-chooser hook that takes both the older single-Uri callback, with its accept
 * type and capture hint, and the newer Uri-array callback, with its chooser parameters.
 */
package com.milelio.shanpao.webviewlib.webview.inter;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * 网页选择文件处理；valueCallback（LOLLIPOP 以前）与 filePathCallback（LOLLIPOP 起）每次只有一个不为 null。
 * 返回 true 表示已打开文件选择器，之后必须回调结果
 */
public interface SupportOpenFileManagerCallback {

    boolean openFileManager(ValueCallback<Uri> valueCallback, String acceptType, String capture,
                            ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
}
