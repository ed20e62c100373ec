/*
 * A PhotoView that can replace its image with one line of centred white text, used to show loading
 * status. showTip stores the text and sets the flag, and hideTip clears it; both request a redraw
 * with postInvalidate, so they can be called off the UI thread. onDraw then paints either the text
 * or the normal image, never both.
 */
package com.valrabex.libs.photo.previewphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewProgress extends PhotoView {     
	private Paint paint_progress;  
    private boolean isShowProgress = false;
    private String progressTitle = "";
    
    public PhotoViewProgress(Context context) {
        this(context, null);
    }

    public PhotoViewProgress(Context context, AttributeSet attr){
        this(context, attr, 0);
    }

    public PhotoViewProgress(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initProgress();
    }
    
    private void initProgress(){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Stroke is 5dp and text 30sp, converted to pixels for this screen; at density 2 the
        // stroke is 10 px.
        int stroke = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, dm);
        int textSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30f, dm);
        
        paint_progress = new Paint();
        paint_progress.setColor(Color.WHITE);
        paint_progress.setStrokeWidth(stroke);
        paint_progress.setTextSize(textSize);
        paint_progress.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	if(isShowProgress){
    		// Width and height are halved by shifting; with centre alignment the text's middle
    		// sits at the horizontal centre and its baseline at half the height.
    		canvas.drawText(progressTitle, getWidth()>>1, getHeight()>>1, paint_progress);
    	}else{
    		super.onDraw(canvas);
    	}
    }

    public void showTip(String title){
    	isShowProgress = true;
    	progressTitle = title;
    	postInvalidate();
	}
    
    public void hideTip(){
    	isShowProgress = false;
    	postInvalidate();
    }
}
