/*
 * Draws a filled, anti-aliased triangle in one colour, with its base along the bottom edge and its
 * apex at the top centre. The triangle is rebuilt from the view's current size on each draw.
 */
package com.valrabex.libs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * 三角形View
 */
public class TriangleView extends View {
    private Paint paint;//画笔
    private Path path;//路径

    /**
     * This is the only constructor, so the view is created from code, together with its colour.
     */
    public TriangleView(Context context, int color) {
        super(context);
        path = new Path();
        init(color);
    }

    private void init(int color) {
        paint = new Paint();
        paint.setAntiAlias(true); //防锯齿
        paint.setColor(color);//填充颜色
        //描边STROKE、填充FILL;描边并填充FILL_AND_STROKE
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //清除画布
        canvas.drawColor(Color.TRANSPARENT);

        //直线绘制
        path.reset();
        path.moveTo(0, getHeight());//起点，左下角
        path.lineTo(getWidth(), getHeight());//直线，右下角
        // width >> 1 halves the width and puts the apex in the middle; for a 40 px width it sits
        // at x 20.
        path.lineTo(getWidth() >> 1, 0);//直线，顶点
        path.close();//闭合到起点
        canvas.drawPath(path, paint);
    }
}
