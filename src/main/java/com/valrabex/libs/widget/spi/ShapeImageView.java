/*
 * Image view that wraps each bitmap it is given in a ShapeImageDrawable for round or
 * rounded-corner display, draws an optional foreground tint, and sets its height from its width by
 * an aspect ratio. Attribute values are read into one ShapeImageVariable, which is shared by
 * reference with each drawable the view creates. Images set before initAttrs finishes are drawn
 * plainly and remembered, then set again once the attributes are loaded.
 */
package com.valrabex.libs.widget.spi;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.valrabex.libs.R;

/**
 * 支持圆形（内切圆）、圆角矩形及边框。
 *
 */
public class ShapeImageView extends AppCompatImageView {
    private boolean isLoaded = false;
    /**
     * Having no initializer, this field keeps a bitmap stored while the superclass constructor was
     * still running, such as one from the layout's image attribute.
     */
    private Bitmap tempBitmap;
    protected ShapeImageVariable mVariable = getDefaultVariable();

    public ShapeImageView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs);
    }

    protected void initAttrs(Context context, AttributeSet attrs) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // The default radius of -1 asks for a circle and is not converted; only a positive default
        // is treated as dip.
        if (mVariable.mRadius > 0) {
            mVariable.mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    mVariable.mRadius, metrics);
        }

        mVariable.mBorderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                mVariable.mBorderWidth, metrics);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeImageView);
        // A radius given as a dimension is read in pixels; a plain number makes getDimension throw
        // and is read as a float instead, so -1 can still ask for a circle.
        try {
            mVariable.mRadius = a.getDimension(R.styleable.ShapeImageView_spiRadius, mVariable.mRadius);
        } catch (Exception e) {
            mVariable.mRadius = a.getFloat(R.styleable.ShapeImageView_spiRadius, mVariable.mRadius);
        }
        mVariable.mBorderWidth = a.getDimension(R.styleable.ShapeImageView_spiBorderWidth, mVariable.mBorderWidth);
        mVariable.mBorderColor = a.getColor(R.styleable.ShapeImageView_spiBorderColor, mVariable.mBorderColor);

        mVariable.mForegroundColor = a.getColor(R.styleable.ShapeImageView_spiForegroundColor, mVariable.mForegroundColor);

        mVariable.mFullColor = a.getColor(R.styleable.ShapeImageView_spiFullColor, mVariable.mFullColor);

        mVariable.mAspectRatio = a.getFloat(R.styleable.ShapeImageView_spiAspectRatio, mVariable.mAspectRatio);
        a.recycle();

        checkVariable();

        isLoaded = true;

        if (tempBitmap != null) { //参数初始化前设置的图像，在此重新设置
            setImageBitmap(tempBitmap);
            tempBitmap = null;
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (!isLoaded)
            tempBitmap = bm;
        // isLoaded is tested first so mVariable is not read before its initializer has run; a
        // radius of 0 means a plain bitmap with no shape.
        if (isLoaded && mVariable.mRadius != 0.0f)
            super.setImageDrawable(new ShapeImageDrawable(bm, mVariable));
        else
            super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (!isLoaded && drawable instanceof BitmapDrawable)
            tempBitmap = ((BitmapDrawable) drawable).getBitmap();

        if (isLoaded && mVariable.mRadius != 0.0f) {
            // Only bitmap drawables can be reshaped; any other drawable is shown as given.
            if (drawable instanceof BitmapDrawable)
                super.setImageDrawable(new ShapeImageDrawable(((BitmapDrawable) drawable).getBitmap(), mVariable));
            else
                super.setImageDrawable(drawable);
        } else
            super.setImageDrawable(drawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mVariable.mForegroundColor != 0) {
            canvas.drawColor(mVariable.mForegroundColor);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mVariable.mAspectRatio > 0.0f)
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / mVariable.mAspectRatio));
    }

    protected void checkVariable() {
        // A circle needs a square view, so any ratio other than 1 turns the default circle into a
        // plain image; a border without a color is dropped.
        if (mVariable.mAspectRatio != 1f && mVariable.mRadius < 0f)
            mVariable.mRadius = 0f;
        if (mVariable.mBorderWidth == 0 || mVariable.mBorderColor == 0)
            mVariable.mBorderWidth = 0f;
    }

    public ShapeImageVariable getDefaultVariable() {
        return new ShapeImageVariable();
    }

    public void setAspectRatio(float aspectRatio) {
        if (aspectRatio <= 0f)
            return;
        mVariable.mAspectRatio = aspectRatio;

        // No new drawable is made; the current one shares mVariable and reads the new radius when
        // its bounds next change.
        checkVariable();

        requestLayout();
    }
}
