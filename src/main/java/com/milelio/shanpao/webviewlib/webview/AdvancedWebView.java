package com.milelio.shanpao.webviewlib.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView managed by a {@link WebViewController}: http(s) loads get the controller's extra
 * request headers for the domains it lists (or for every domain when none is listed).
 */
public class AdvancedWebView extends WebView {

    private WebViewController mWebViewController;

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置管理该WebView的控制器，加载网页时由它提供网络请求头
     *
     * @param controller 控制器
     */
    public void setWebViewController(WebViewController controller) {
        mWebViewController = controller;
    }

    @Override
    public void loadUrl(String url) {
        loadUrlWithHeaders(url, null);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // The caller's map is copied, since the controller writes its own headers into it.
        loadUrlWithHeaders(url, additionalHttpHeaders == null ? null : new HashMap<>(additionalHttpHeaders));
    }

    private void loadUrlWithHeaders(String url, Map<String, String> headers) {
        // A javascript: URL runs script in the current page, so it skips the controller and never
        // carries headers.
        if (url != null && url.startsWith("javascript:")) {
            super.loadUrl(url);
            return;
        }
        if (mWebViewController != null) {
            // The controller's result replaces the caller's headers and may be null, empty or a
            // map the controller keeps.
            headers = mWebViewController.loadUrl(url, headers);
        }
        // An empty map counts as no headers and falls back to the one-argument load.
        if (headers != null && !headers.isEmpty()) {
            // The result may be the controller's own header map, so the WebView gets a copy.
            super.loadUrl(url, new HashMap<>(headers));
        } else {
            super.loadUrl(url);
        }
    }
}
