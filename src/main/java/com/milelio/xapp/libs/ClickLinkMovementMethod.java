/*
 * Lets a TextView with links still pass taps on plain text to its parent. When LinkMovementMethod
 * reports a touch as unhandled and that touch is a release, the parent ViewGroup's performClick
 * runs instead. getInstance creates one shared instance lazily.
 */
package com.milelio.xapp.libs;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public class ClickLinkMovementMethod extends LinkMovementMethod {

    private static ClickLinkMovementMethod sInstance;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean flag = super.onTouchEvent(widget, buffer, event);
        if (!flag) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP) {
                ViewParent parent = widget.getParent();
                //判断父view是否是ViewGroup的子类
                if ((parent instanceof ViewGroup)) {
                    // Returning performClick's result reports the event as handled when the parent
                    // has a click listener.
                    return ((ViewGroup) parent).performClick();
                }

            }
        }
        return flag;
    }

    public static ClickLinkMovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new ClickLinkMovementMethod();

        return sInstance;
    }

}
