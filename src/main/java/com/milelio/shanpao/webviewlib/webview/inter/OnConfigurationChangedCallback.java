/*
 * Declares one listener that receives the new Configuration object after the Activity's
 * configuration changes.
 */
package com.milelio.shanpao.webviewlib.webview.inter;

import android.content.res.Configuration;

/**
 * Activity 配置（如屏幕方向）改变回调，由 WebViewController.onConfigurationChanged 分发
 */
public interface OnConfigurationChangedCallback {

    void onConfigurationChanged(Configuration newConfig);
}
