/*
 * Declares one supplier of the Bitmap used as a video's placeholder image.
 */
package com.milelio.shanpao.webviewlib.webview.inter;

import android.graphics.Bitmap;

/**
 * 视频默认封面
 */
public interface SupportDefaultVideoPosterCallback {

    Bitmap getDefaultVideoPoster();
}
