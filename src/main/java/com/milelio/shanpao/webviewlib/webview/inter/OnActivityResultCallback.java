/*
 * Declares one listener that receives a finished activity's request code, result code and returned
 * Intent.
 */
package com.milelio.shanpao.webviewlib.webview.inter;

import android.content.Intent;

/**
 * Activity 返回结果回调，由 WebViewController.onActivityResult 分发
 */
public interface OnActivityResultCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
