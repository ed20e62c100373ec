/*
 * Shows short toasts through one reused Toast built on the application context. The Toast is held
 * through a soft reference and rebuilt if the reference is cleared. The showInThread variants post
 * to the main-thread Handler so that callers off the UI thread can show a message.
 */
package com.valrabex.libs.utils;

import android.text.TextUtils;
import android.widget.Toast;

import java.lang.ref.SoftReference;

public class ToastUtils {
    private static SoftReference<Toast> toastSoftReference;

    private static Toast getToast() {
        // Builds a new toast when none exists yet or when the soft reference has been cleared.
        if (toastSoftReference == null || toastSoftReference.get() == null) {
            Toast toast = Toast.makeText(AppUtils.getApp(), "", Toast.LENGTH_SHORT);
            toastSoftReference = new SoftReference<Toast>(toast);
        }
        return toastSoftReference.get();
    }

    public static void show(String msg) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast toast = getToast();
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setText(msg);
        toast.show();
    }

    public static void show(int msg) {
        Toast toast = getToast();
        toast.setDuration(Toast.LENGTH_SHORT);
        // In this overload, msg is passed to setText as a string resource id, not as text.
        toast.setText(msg);
        toast.show();
    }

    public static void showInThread(final int msg) {
        SingleUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                show(msg);
            }
        });
    }

    public static void showInThread(final String msg) {
        SingleUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                show(msg);
            }
        });
    }
}
