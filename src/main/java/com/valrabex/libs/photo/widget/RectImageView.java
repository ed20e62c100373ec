/*
 * An ImageView kept square by measuring its height with the width spec, which can paint a solid
 * foreground color over its image. The color and the on/off flag come from XML attributes in init,
 * or change at runtime through showForegroundColor. onDraw paints the color only when the flag is
 * on and the color is not fully transparent.
 */
package com.valrabex.libs.photo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valrabex.libs.R;

public class RectImageView extends ImageView {
	/**
	 * 前景颜色
	 */
	private int foregroundColor = 0x00000000;
	/**
	 * 是否显示前景颜色
	 */
	private boolean isShowForegroundColor = false;

	public RectImageView(Context context) {
		// This constructor skips init, so the view starts with no foreground color.
		super(context);
	}

	public RectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RectImageView);
		foregroundColor = a.getColor(R.styleable.RectImageView_cpvForegroundColor, foregroundColor);
		isShowForegroundColor = a.getBoolean(R.styleable.RectImageView_cpvIsShowForegroundColor, isShowForegroundColor);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only an exact 0 skips drawing; a color such as 0x80000000 darkens the image by half.
		if (foregroundColor != 0x00000000 && isShowForegroundColor) {
			canvas.drawColor(foregroundColor);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Copying the width spec gives a square, for example a 100px wide grid cell yields a 100px
		// tall view.
		heightMeasureSpec = widthMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public boolean isShowForegroundColor(){
		return isShowForegroundColor;
	}
	
	/**
	 * set show forground color
	 * @param isShow
	 * @param isInvalidate is view invalidate
	 */
	public void showForegroundColor(boolean isShow, boolean isInvalidate) {
		isShowForegroundColor = isShow;
		// With isInvalidate false the change shows only at the next redraw.
		if(isInvalidate)
			invalidate();
	}
	
}
