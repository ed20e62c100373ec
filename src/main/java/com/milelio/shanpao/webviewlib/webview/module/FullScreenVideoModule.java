/*
 * Shows page video in a custom full-screen view. onShowCustomView records the activity's requested
 * orientation, forces landscape and hands the content root, WebView and video view to
 * VideoFullscreenHelper. onHideCustomView lets the helper undo this and then restores the saved
 * orientation. Show must come before hide, because the restore uses the value saved at show time.
 * onConfigurationChanged enters immersive mode on landscape only while the helper reports
 * full-screen, and leaves it on every portrait change.
 */
package com.milelio.shanpao.webviewlib.webview.module;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.milelio.shanpao.webviewlib.webview.helper.VideoFullscreenHelper;
import com.milelio.shanpao.webviewlib.webview.inter.OnConfigurationChangedCallback;
import com.milelio.shanpao.webviewlib.webview.inter.SupportVideoFullScreenCallback;
import com.milelio.shanpao.webviewlib.webview.utils.CommonUtils;

public class FullScreenVideoModule implements IModule, SupportVideoFullScreenCallback, OnConfigurationChangedCallback {

    private Activity mActivity;

    private WebView mWebView;
    private View mContentView;
    private final VideoFullscreenHelper mVideoFullscreenHelper;

    /**
     * The orientation requested before the most recent show. It is overwritten on each show and
     * read back on hide.
     */
    private int lastOrientation;

    public FullScreenVideoModule(Activity activity, WebView webView) {
        this.mActivity = activity;
        // android.R.id.content is the activity's root content container, which the helper receives
        // along with the WebView.
        this.mContentView = mActivity.findViewById(android.R.id.content);
        this.mWebView = webView;
        mVideoFullscreenHelper = new VideoFullscreenHelper();
    }

    public boolean isFullscreenMode() {
        return mVideoFullscreenHelper.isFullscreenMode();
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        saveLastState();
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);

        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mVideoFullscreenHelper.onShowCustomView(mContentView, mWebView, view, callback);
    }

    @Override
    public void onHideCustomView() {
        mVideoFullscreenHelper.onHideCustomView();
        // The helper tears down the custom view first, and only then is the earlier orientation
        // requested again.
        restoreLastState();
    }

    private void saveLastState() {
        lastOrientation = mActivity.getRequestedOrientation();
    }

    private void restoreLastState() {
        mActivity.setRequestedOrientation(lastOrientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("devlog", "newConfig : " + newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (mVideoFullscreenHelper.isFullscreenMode()) {
                    CommonUtils.enterImmersiveMode(mActivity);
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                // Portrait exits immersive mode whether or not a video is full-screen.
                CommonUtils.exitImmersiveMode(mActivity);
                break;
            default:
                break;
        }
    }

}
