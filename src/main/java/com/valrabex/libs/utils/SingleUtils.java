/*
 * Holds one Handler on the main looper, created when the class loads, so that any thread can post
 * work to the UI thread.
 */
package com.valrabex.libs.utils;

import android.os.Handler;
import android.os.Looper;

/**
 *  单例得到基类，工具，处理一些只能用唯一的东西
 */

public class SingleUtils {
    static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 得到唯一的主线程handler
     * @return 主线程handler
     */
    public static Handler getHandler() {
        return handler;
    }
}
