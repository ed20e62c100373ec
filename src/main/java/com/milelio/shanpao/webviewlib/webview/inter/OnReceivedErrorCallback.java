/*
 * Declares one error listener and the WebResourceError holder it receives, which stores a code and
 * a description and exposes them read-only.
 */
package com.milelio.shanpao.webviewlib.webview.inter;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * 网页加载错误回调。旧接口传入 failingUrl（request 为 null），API 23+ 传入 request（failingUrl 为 null）
 */
public interface OnReceivedErrorCallback {

    void onReceivedError(WebView view, WebResourceError error, String failingUrl, WebResourceRequest request);

    /**
     * 错误码与描述，两种系统回调共用
     */
    class WebResourceError {
        private final int mErrorCode;
        private final CharSequence mDescription;

        /**
         * Neither argument is checked, so a null description is stored and returned as it is.
         */
        public WebResourceError(int errorCode, CharSequence description) {
            mErrorCode = errorCode;
            mDescription = description;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        public CharSequence getDescription() {
            return mDescription;
        }
    }
}
