/*
 * Container for an ad whose measure pass fixes its own height from its exact width and the
 * adAspect ratio, then measures each child against the padded area of that size. Layout places
 * each visible child at the top-left padding corner at its measured size, so children overlap
 * rather than being arranged relative to one another. Without a positive ratio or an exact width,
 * measuring falls back to the base view size plus measureChildren.
 */
package com.valrabex.libs.widget.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valrabex.libs.R;

/**
 * 用于当做广告视图的根视图
 */
public class AdRelativeLayout extends ViewGroup {
    //广告视图的宽高比，代表：宽/高
    private float adAspect = -1.0f;

    public AdRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdRelativeLayout);
        adAspect = a.getFloat(R.styleable.AdRelativeLayout_adAspect, -1.0f);
        a.recycle();
    }

    public AdRelativeLayout(Context context) {
        this(context, null);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 主要通过修改高度实现：
     * 当宽的测量模式为EXACTLY时，按宽高比来自适应高度
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        // A ratio of -1 (attribute absent) or an AT_MOST or UNSPECIFIED width skips the ratio;
        // measureChildren takes the padding out itself and skips GONE children.
        if (adAspect <= 0.0f || specModeWidth != MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            measureChildren(widthMeasureSpec, heightMeasureSpec);
        } else {
            int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Children get the width minus left and right padding and the height minus top and
            // bottom padding.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(specSizeWidth - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            // The height comes from the full width, not the padded width: width 720 and aspect 2.0
            // give a height of 360.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (specSizeWidth / adAspect) - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);

            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                // Padding is passed as 0 because it was already taken out of both specs; a child
                // asking for MATCH_PARENT gets the padded size exactly, and WRAP_CONTENT gets it
                // as a maximum.
                int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, getChildAt(i).getLayoutParams().width);
                int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, 0, getChildAt(i).getLayoutParams().height);
                getChildAt(i).measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
            // The view's own size keeps the padding: width 720 and aspect 2.0 give 720 by 360
            // whatever the padding.
            setMeasuredDimension(specSizeWidth, (int) (specSizeWidth / adAspect));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i <= count; i++) {
            View v = getChildAt(i);
            if (null != v && v.getVisibility() != GONE) {
                setLayout(v, getPaddingLeft(), getPaddingTop(), v.getMeasuredWidth(), v.getMeasuredHeight());
            }
        }
    }

    /**
     * 设置ChildView的位置信息
     *
     */
    private void setLayout(View child, int left, int top, int width, int height) {
        child.layout(left, top, left + width, top + height);
    }
}
