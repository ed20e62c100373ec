package com.milelio.shanpao.webviewlib.webview.inter;

import android.view.View;

/**
 * WebView 长按回调；任一回调返回 true 即视为已消费
 */
public interface OnLongClickCallback {

    /**
     * Return false when this callback did not handle the long press.
     */
    boolean onLongClick(View v);
}
