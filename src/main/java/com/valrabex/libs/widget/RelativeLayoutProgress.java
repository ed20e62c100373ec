/*
 * Shows this layout at a fraction of the widest width it has been offered, and can recolour a
 * GradientDrawable background. setBaifenbi and setColor store a value and request a new layout,
 * and onMeasure applies both.
 */
package com.valrabex.libs.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 按比例显示宽度的进度布局
 */
public class RelativeLayoutProgress extends RelativeLayout {

    /**
     * Fraction of maxWidth used for the measured width; 0.5 with a 400 px maxWidth gives 200 px.
     */
    private double baifenbi = 1;  //默认水位 1 == 100%
    private int maxWidth;  //总宽度
    private int color; //颜色

    public RelativeLayoutProgress(Context context) {
        super(context);
    }

    public RelativeLayoutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public RelativeLayoutProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setBaifenbi(double baifenbi) {
        this.baifenbi = baifenbi;
        requestLayout();
    }

    public void setColor(int color) {
        this.color = color;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isInEditMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // maxWidth only grows, so a later, narrower spec still scales from the widest size
            // seen.
            if (width > maxWidth) {
                maxWidth = width;
            }
            super.onMeasure(View.MeasureSpec.makeMeasureSpec((int) (maxWidth * baifenbi),
                    View.MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);

            Drawable drawable = getBackground();
            // Tinting applies only when the background is a GradientDrawable and a color was set;
            // the color is reapplied on every measure.
            if (drawable instanceof GradientDrawable && color != 0) {
                // mutate() keeps the colour change from reaching other users of the same drawable
                // state.
                GradientDrawable gradientDrawable = (GradientDrawable) drawable.mutate();
                gradientDrawable.setColor(color);
            }
        }
    }
}
