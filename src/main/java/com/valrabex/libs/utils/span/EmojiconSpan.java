/*
 * Draws a resource image inside text, loading the drawable on first use and keeping it.
 * getDrawable scales the image to mSize pixels high at its own aspect ratio. draw then moves the
 * canvas so the image rests on the line bottom, or, for baseline alignment, is centred on a text
 * line of mTextSize.
 */
package com.valrabex.libs.utils.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * An image span whose drawable is scaled to a given height and centred on the text line.
 */
public class EmojiconSpan extends DynamicDrawableSpan {
    private final Context mContext;
    private final int mResourceId;
    private final int mSize;
    private final int mTextSize;
    private Drawable mDrawable;

    public EmojiconSpan(Context context, int resourceId, int size, int alignment, int textSize) {
        super(alignment);
        mContext = context;
        mResourceId = resourceId;
        mSize = size;
        mTextSize = textSize;
    }

    @Override
    public Drawable getDrawable() {
        if (mDrawable == null) {
            mDrawable = mContext.getResources().getDrawable(mResourceId);
            int w = mDrawable.getIntrinsicWidth(), h = mDrawable.getIntrinsicHeight();
            // Keeps the aspect ratio: a 64×32 image with mSize 20 becomes 40×20. An image with no
            // intrinsic size is drawn square.
            int width = w > 0 && h > 0 ? mSize * w / h : mSize;
            mDrawable.setBounds(0, 0, width, mSize);
        }
        return mDrawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable d = getDrawable();
        // save and restore keep the translate from affecting later drawing on the same canvas.
        canvas.save();
        // By default the image bottom meets the line bottom; for example, bottom 100 and height 20
        // give transY 80.
        int transY = bottom - d.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // centred on the middle of a line of mTextSize whose baseline is y
            transY = y - (mTextSize + d.getBounds().bottom) / 2;
        }
        // With baseline alignment, y 80, mTextSize 30 and height 20 give transY 80 − 25 = 55.
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
