/*
 * Stand-in for the swipe-back library's SwipeBackActivityHelper (that library is not served by
 * any registry): a small working replacement with only the members the app calls.
 */
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivityHelper {
    private final Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        mActivity = activity;
    }

    /** Before setContentView: a transparent window shows what lies below while sliding. */
    public void onActivityCreate() {
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mActivity.getWindow().getDecorView().setBackgroundDrawable(null);
        // Unlike the library's helper, this never makes the window translucent when an edge drag
        // starts.
        mSwipeBackLayout = new SwipeBackLayout(mActivity);
    }

    /** After the content is set: moves it into the swipe-back layout. */
    public void onPostCreate() {
        mSwipeBackLayout.attachToActivity(mActivity);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
