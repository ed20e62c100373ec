package com.milelio.shanpao.webviewlib.webview.inter;

import android.view.View;

/**
 * WebView 单击回调；返回 true 表示已消费，后面的回调不再调用
 */
public interface OnClickCallback {

    /**
     * Return false to let the next callback handle the click.
     */
    boolean onClick(View v);
}
