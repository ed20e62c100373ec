/*
 * Rounds the top two corners of the image by 5 dp. Below Lollipop, onDraw clips the canvas to a
 * path built from the view's current size before drawing. On Lollipop and later it draws with no
 * clipping of its own.
 */
package com.milelio.xapp.libs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.valrabex.libs.utils.DisplayUtils;

/**
 * 顶部圆角，低版本通过clipPath裁剪
 */
public class UpRoundImageView extends AppCompatImageView {

    private float mRadius = DisplayUtils.dp2px(5);
    private RectF mBounds = new RectF();
    private Path path = new Path();
    /**
     * Corner radii as x/y pairs in the order top-left, top-right, bottom-right, bottom-left, so
     * only the top corners are rounded.
     */
    private float[] radii = new float[]{mRadius, mRadius, mRadius, mRadius, 0, 0, 0, 0};

    public UpRoundImageView(Context context) {
        super(context);
    }

    public UpRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onDraw(canvas);
        } else {
            // The path is rebuilt on every draw so it follows size changes.
            path.reset();
            int width = getWidth();
            int height = getHeight();
            mBounds.setEmpty();
            mBounds.set(0, 0, width, height);
            path.addRoundRect(mBounds, radii, Path.Direction.CW);
            canvas.clipPath(path);
            super.onDraw(canvas);
        }
    }
}
