/*
 * Swaps a WebView for a page's fullscreen video view and back again. onShowCustomView stores the
 * container, WebView, video view and callback, hides the WebView and adds the video view to fill
 * the container. onHideCustomView undoes those steps from the stored references and then tells the
 * page. mFullscreenMode pairs the two calls, so a hide without a show does nothing.
 */
package com.milelio.shanpao.webviewlib.webview.helper;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 网页视频全屏：把视频View盖在Activity内容区上，并隐藏WebView
 */
public class VideoFullscreenHelper {

    private boolean mFullscreenMode;
    private ViewGroup mContentView;
    private WebView mWebView;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    public VideoFullscreenHelper() {
    }

    public boolean isFullscreenMode() {
        return mFullscreenMode;
    }

    /**
     * @param contentView Activity的内容区（android.R.id.content，一个FrameLayout）
     * @param webView     播放视频的WebView
     * @param customView  网页交给的全屏视频View
     * @param callback    退出全屏时要通知网页的回调
     */
    public void onShowCustomView(View contentView, WebView webView, View customView,
                                 WebChromeClient.CustomViewCallback callback) {
        if (mFullscreenMode) {
            // Only one fullscreen view at a time; the new one is refused at once.
            callback.onCustomViewHidden();
            return;
        }
        // The cast needs a ViewGroup, and the FrameLayout.LayoutParams below suit the FrameLayout
        // content area.
        mContentView = (ViewGroup) contentView;
        mWebView = webView;
        mCustomView = customView;
        mCustomViewCallback = callback;

        mWebView.setVisibility(View.GONE);
        mContentView.addView(mCustomView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFullscreenMode = true;
    }

    public void onHideCustomView() {
        if (!mFullscreenMode) {
            return;
        }
        mContentView.removeView(mCustomView);
        mWebView.setVisibility(View.VISIBLE);
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
        }
        // Releasing the view and callback lets a later show start fresh; the container and WebView
        // references are kept.
        mCustomView = null;
        mCustomViewCallback = null;
        mFullscreenMode = false;
    }
}
