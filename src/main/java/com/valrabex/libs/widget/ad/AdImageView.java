/*
 * Image view that derives its height from its width: when the adAspect attribute holds a positive
 * width-to-height ratio and the parent fixes the width exactly, the measured height is the width
 * divided by that ratio. In every other case the normal image view measuring applies.
 */
package com.valrabex.libs.widget.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.valrabex.libs.R;

/**
 * 用于显示广告图片内容
 */
public class AdImageView extends AppCompatImageView {
    //广告视图的宽高比，代表：宽/高
    private float adAspect = -1.0f;

    public AdImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdImageView);
        // A missing attribute leaves -1, which onMeasure treats as no ratio.
        adAspect = a.getFloat(R.styleable.AdImageView_adAspect, -1.0f);
        a.recycle();
    }

    public AdImageView(Context context) {
        this(context, null);
    }

    public AdImageView(Context context, AttributeSet attrs) {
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

        if (adAspect <= 0.0f || specModeWidth != MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            // The cast truncates: width 1080 with aspect 1.6 gives 675, and width 1000 with aspect
            // 3.0 gives 333.
            setMeasuredDimension(specSizeWidth, (int) (specSizeWidth / adAspect));
        }
    }
}
