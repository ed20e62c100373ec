/*
 * Shrinks the text size in 10 px steps until the current text, measured as one line, fits the
 * view's width, and restores the original size once it fits again. The check runs on every setText
 * and on every draw.
 */
package com.valrabex.libs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 解决TextView不能自动适应text长度避免被截取问题
 */

public class ScaleTextView extends AppCompatTextView {

    private Paint defaultPaint; //给refitText使用
    /**
     * Base size taken on the first call of refitText and never updated afterwards; all shrinking
     * starts from it. The paint settings are copied once at the same time.
     */
    private float defaultSize;//由textview得到的size大小
    private float otherSize;
    private int defaultScale = 10;//每次缩小的步长

    public ScaleTextView(Context context) {
        super(context);
    }

    public ScaleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Refits before the text is handed to the superclass; a null text is measured as empty.
        refitText(text == null ? "" : text.toString());
        super.setText(text, type);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        refitText(getText().toString());
        super.onDraw(canvas);
    }

    private void refitText(String text) {
        if (defaultSize == 0){
            defaultSize = getTextSize();
            otherSize = defaultSize - defaultScale;
        }

        if (defaultPaint == null){
            defaultPaint = new Paint();
            defaultPaint.set(getPaint());
        }

        // Before layout the width is 0, so nothing is measured.
        if (getWidth() == 0)
            return;

        defaultPaint.setTextSize(defaultSize);
        // Example with a 42 px base size: if the text needs 22 px to fit, 42 and 32 fail and the
        // loop below settles on 22.
        if (defaultPaint.measureText(text) <= getWidth()){
            if (getTextSize() != defaultSize){
                setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize);
            }
        } else {
            otherSize = defaultSize - defaultScale;
            defaultPaint.setTextSize(otherSize);
            if (defaultPaint.measureText(text) <= getWidth()) {
                // The size is changed only when it differs, because setTextSize triggers a new
                // layout and draw, which would run refitText again.
                if (Math.abs(getTextSize() - otherSize) >= 0.0000001) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, otherSize);
                }
            } else {
                // Try decreasing size and repeat...
                do {
                    // otherSize restarts 10 px below the base size for each text; if nothing fits
                    // the loop stops at 1 px.
                    otherSize = Math.max(otherSize - defaultScale, 1);
                    defaultPaint.setTextSize(otherSize);
                }while(otherSize > 1 && defaultPaint.measureText(text) > getWidth());
                setTextSize(TypedValue.COMPLEX_UNIT_PX, otherSize);
            }
        }
    }
}
