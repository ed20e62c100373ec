/*
 * Wraps ViewPager so that an external ControlViewPagerScroll callback can freeze paging. While a
 * callback is set and its canScroll() returns true, the pager neither intercepts nor handles
 * touches, and it silently ignores both setCurrentItem calls. With no callback, or when
 * canScroll() returns false, everything goes to ViewPager unchanged. The callback is asked again
 * on every event and call, so its answer can change at any time.
 */
package com.valrabex.libs.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ControlViewPager extends ViewPager {
    private ControlViewPagerScroll viewPagerScroll;

    public ControlViewPager(Context context) {
        super(context);
    }

    public ControlViewPagerScroll getViewPagerScroll() {
        return viewPagerScroll;
    }

    public void setViewPagerScroll(ControlViewPagerScroll viewPagerScroll) {
        this.viewPagerScroll = viewPagerScroll;
    }

    public ControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev){
        if (viewPagerScroll != null && viewPagerScroll.canScroll()) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        // Returning false leaves the gesture to child views instead of taking it as a swipe.
        if (viewPagerScroll != null && viewPagerScroll.canScroll()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item){
        if (viewPagerScroll != null && viewPagerScroll.canScroll()) {
            return;
        }
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll){
        if (viewPagerScroll != null && viewPagerScroll.canScroll()) {
            return;
        }
        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * Returning true blocks paging, as the overrides above use it.
     */
    public interface ControlViewPagerScroll {
        boolean canScroll();
    }
}
