/*
 * Draws three concentric circles in one dark colour behind the children of a LinearLayout, centred
 * on its first child, each more opaque toward the centre. The inner circle's radius is half the
 * first child's width, and each outer ring adds one sixth of the screen width left over beside
 * that child.
 */
package com.valrabex.libs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HaloLayoutView extends LinearLayout {

    private Paint paint;

    public HaloLayoutView(Context context) {
        super(context);
        init();
    }

    public HaloLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 第一个子视图的位置
        int positon[] = {getChildAt(0).getLeft(), getChildAt(0).getTop()};

        // Uses the first child's measured size and layout position, so at least one child must
        // exist when drawing.
        int musicWidth = getChildAt(0).getMeasuredWidth();
        int musicHeight = getChildAt(0).getMeasuredHeight();
        int radius = musicWidth / 2;
        int cx = positon[0] + radius;
        int cy = positon[1] + musicHeight / 2;
        // For example, a 1080 px screen and a 360 px child give radius 180 and moreRadius 120, so
        // the circles have radii 420, 300 and 180 px.
        int moreRadius = (getResources().getDisplayMetrics().widthPixels - musicWidth) / 6;

        // The outer ring is drawn first, so each smaller, more opaque circle paints over the
        // larger one.
        paint.setColor(0x22060812);
        canvas.drawCircle(cx, cy, radius + moreRadius * 2, paint);

        paint.setColor(0x44060812);
        canvas.drawCircle(cx, cy, radius + moreRadius, paint);

        paint.setColor(0xff060812);
        canvas.drawCircle(cx, cy, radius, paint);

        // The halos are drawn before the children; init() clears willNotDraw so that onDraw runs
        // without a background.
        super.onDraw(canvas);
    }
}
