/*
 * Image view that, once given a non-empty name, draws a CharHead avatar sized to its own bounds
 * instead of its image; an empty or null name returns it to ordinary image drawing. postInvalidate
 * lets the name be set from any thread.
 */
package com.valrabex.libs.widget.charhead;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

public class CharHeadView extends AppCompatImageView {
    private CharHead charHead = new CharHead();

    private boolean isUseDraw = false;

    public CharHeadView(Context context) {
        super(context);
    }

    public CharHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isUseDraw) {
            int min = Math.min(getWidth(), getHeight());
            // The font size is chosen so the disc fits: a side of 280 with offset 0.4 gives font
            // 100, which matches CharHead's own 280-pixel sizing for font 100.
            int fontSize = (int)(min / ((1 + charHead.getOffsetScale()) * 2));
            charHead.setFontSize(fontSize).setRadius(min / 2).drawCharHead(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    public CharHeadView setFullName(String fullName) {
        if (TextUtils.isEmpty(fullName)) {
            // An empty name falls back to the image view's own drawing.
            isUseDraw = false;
            postInvalidate();
        } else {
            isUseDraw = true;
            charHead.setFullName(fullName);
            postInvalidate();
        }

        return this;
    }

}
