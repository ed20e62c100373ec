package com.milelio.shanpao.webviewlib.webview.inter;

import android.view.View;

/**
 * 视频加载中显示的 View；返回 null 时使用默认 View
 */
public interface SupportVideoLoadingProgressViewCallback {

    View setVideoLoadingProgressView();
}
