/*
 * Drawable that paints a bitmap through a shader into a rounded rectangle or oval, scaled to cover
 * the area and centered, with an optional stroked border and an optional solid fill on top. The
 * constructor builds the paints from a ShapeImageVariable and keeps a reference to it.
 * onBoundsChange turns that variable into the rectangles, the shader matrix and the corner radius.
 * draw only uses what onBoundsChange computed, so until bounds are set the target rectangle is
 * empty.
 */
package com.valrabex.libs.widget.spi;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 形状、边框图像绘制基类
 *
 */
public class ShapeImageDrawable extends Drawable {
    protected final BitmapShader mBitmapShader;
    protected final Paint mBitmapPaint;
    protected float mRadius;

    protected ShapeImageVariable mVariable;

    protected final RectF mTargetRect = new RectF();
    protected RectF mBorderRect;

    protected Paint mFullPaint;
    protected Paint mBorderPaint;

    protected int mBitmapWidth, mBitmapHeight;

    public ShapeImageDrawable(Bitmap bitmap, ShapeImageVariable variable) {
        mVariable = variable;

        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        mBitmapWidth = bitmap.getWidth();
        mBitmapHeight = bitmap.getHeight();

        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setShader(mBitmapShader);

        // The border paint exists only when both width and color are non-zero, the same test that
        // onBoundsChange and draw apply.
        if (variable.mBorderWidth != 0 && variable.mBorderColor != 0) {
            mBorderPaint = new Paint();
            mBorderPaint.setAntiAlias(true);
            mBorderPaint.setStrokeWidth(variable.mBorderWidth);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setColor(variable.mBorderColor);
        }

        if (variable.mFullColor != 0) {
            mFullPaint = new Paint();
            mFullPaint.setAntiAlias(true);
            mFullPaint.setStyle(Paint.Style.FILL);
            mFullPaint.setColor(variable.mFullColor);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        float borderWidth = 0;

        if (mVariable.mBorderWidth != 0 && mVariable.mBorderColor != 0) {
            borderWidth = mVariable.mBorderWidth;
            if (mBorderRect == null)
                mBorderRect = new RectF();

            // A stroke is centered on its path, so insetting by half the width keeps the whole
            // border inside the bounds.
            float half = borderWidth / 2;
            /*
             * resize the original bounds to fit the borders
             */
            mBorderRect.set(half, half, bounds.width() - half, bounds.height() - half);
        }
        // The image area starts inside the border: a 100-pixel square with border 4 gives a target
        // from 4 to 96, 92 pixels wide.
        mTargetRect.set(borderWidth, borderWidth, bounds.width() - borderWidth, bounds.height() - borderWidth);
        Matrix matrix = getMatrix(mBitmapWidth, mBitmapHeight, mTargetRect.width(), mTargetRect.height(), borderWidth, borderWidth);

        mBitmapShader.setLocalMatrix(matrix);

        if (mVariable.mRadius < 0) { //小于0，指代圆形
            // Half the sum of width and height is at least half of each side, so the corners meet
            // and the shape becomes the inscribed oval, a circle for a square target.
            mRadius = (mTargetRect.width() + mTargetRect.height()) / 2;
        } else {
            mRadius = mVariable.mRadius;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(mTargetRect, mRadius, mRadius, mBitmapPaint);
        if ((mVariable.mBorderWidth != 0 && mVariable.mBorderColor != 0) && mBorderRect != null && mBorderPaint != null)
            canvas.drawRoundRect(mBorderRect, mRadius, mRadius, mBorderPaint);
        // The fill is drawn last, over the image, so a non-zero full color hides the image inside
        // the target.
        if (mVariable.mFullColor != 0 && mFullPaint != null)
            canvas.drawRoundRect(mTargetRect, mRadius, mRadius, mFullPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mBitmapPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mBitmapPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * 获取ImageView图像的Matrix
     *
     */
    public static Matrix getMatrix(float drawableWidth, float drawableHeight,
                                   float destWidth, float destHeight, float offsetX, float offsetY) {
        Matrix matrix = new Matrix();

        float dx = 0, dy = 0;
        float scale;

        // Center-crop: the larger of the two scales makes the image cover the target, and the
        // overflow is split evenly. A 200 by 100 bitmap into a 100 by 100 target gives scales 0.5
        // and 1.0, so the scale is 1.0 and dx = -50.
        float widthScale = destWidth / drawableWidth;
        float heightScale = destHeight / drawableHeight;

        if (widthScale < heightScale) {
            scale = heightScale;

            final float scaledWidth = drawableWidth * scale;
            dx = (destWidth - scaledWidth) * 0.5f;
        } else if (widthScale > heightScale) {
            scale = widthScale;

            final float scaledHeight = drawableHeight * scale;
            dy = (destHeight - scaledHeight) * 0.5f;
        } else {
            scale = widthScale;
        }

        dy += offsetY;
        dx += offsetX;

        // The translate follows the scale, so dx and dy, including the border offset, are in
        // target pixels.
        matrix.postScale(scale, scale);
        matrix.postTranslate(dx, dy);

        return matrix;
    }

}
