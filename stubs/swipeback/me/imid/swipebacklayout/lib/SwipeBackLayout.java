/*
 * Stand-in for the swipe-back library's SwipeBackLayout (that library is not served by any
 * registry): a small working replacement with only the members the app calls. It holds the
 * activity's content; a drag from the left edge past a third of the width slides the content out
 * and finishes the activity, a shorter drag snaps back.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private static final int EDGE_DP = 20;
    private Activity mActivity;
    private View mContent;
    private boolean mEnable = true;
    private boolean mDragging;
    private float mDownX;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    /** Moves the decor's content into this layout. */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        android.view.ViewGroup decor = (android.view.ViewGroup) activity.getWindow().getDecorView();
        mContent = decor.getChildAt(0);
        decor.removeView(mContent);
        addView(mContent);
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /** Slides the content out to the right, then finishes the activity. */
    public void scrollToFinishActivity() {
        if (mContent == null) {
            mActivity.finish();
            return;
        }
        mContent.animate().translationX(getWidth()).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mEnable && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && ev.getX() < EDGE_DP * getResources().getDisplayMetrics().density) {
            mDownX = ev.getX();
            mDragging = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) return super.onTouchEvent(ev);
        float dx = Math.max(0, ev.getX() - mDownX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mContent.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Only the drag distance counts here; the library's layout also finishes the
                // activity on a rightward fling, however short the drag.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                    scrollToFinishActivity();
                } else {
                    mContent.animate().translationX(0).setDuration(150).start();
                }
                break;
        }
        return true;
    }
}
