/*
 * Static helpers for the WebView library: setting a view background across API levels, finding the
 * Activity behind a Context, and switching immersive fullscreen on or off by adding or removing
 * three system UI flags on the decor view.
 */
package com.milelio.shanpao.webviewlib.webview.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * WebView 库的公共工具方法
 */
public class CommonUtils {

    /**
     * The flags are combined into one mask, so enter ORs in and exit clears exactly these three
     * bits and keeps any other system UI flags already set.
     */
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * 设置View背景，setBackground()是16新增的方法
     */
    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 从上下文中取出Activity，逐层解开ContextWrapper，没有时返回null
     */
    public static Activity getActivity(Context context) {
        // The loop ends at the first Context that is not a ContextWrapper and gives null then; a
        // null context also returns null at once, since instanceof is false for null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 进入沉浸式全屏：隐藏状态栏和导航栏
     */
    public static void enterImmersiveMode(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | IMMERSIVE_FLAGS);
    }

    /**
     * 退出沉浸式全屏
     */
    public static void exitImmersiveMode(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~IMMERSIVE_FLAGS);
    }
}
