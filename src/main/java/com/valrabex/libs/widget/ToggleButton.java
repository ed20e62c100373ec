/*
 * A switch built as a FrameLayout: the single child is the knob, and the track is the layout's own
 * rounded background. Checking scrolls the content by -scrollDistance so the knob appears at the
 * right end. A Scroller drives the movement, computeScroll steps it frame by frame, and the
 * background swaps between the normal and checked track drawables. The drawables and
 * scrollDistance are set up on the first layout with one child. Until then setChecked only stores
 * the flag, which that first layout applies without animation.
 */
package com.valrabex.libs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.valrabex.libs.R;

public class ToggleButton extends FrameLayout implements View.OnClickListener {

    private boolean isDefaultSpot = false;//默认按钮标识，用来修复默认按钮的shape
    private GradientDrawable spotDrawable;//默认按钮样式
    private Scroller scroller;//滑动组建
    private int duration = 400;//滑动时间
    private int padding = 1;//按钮距离父布局的间距
    private int normalColor = 0xFFCCCCCC;//背景默认颜色
    private int checkedColor = 0xFF66D521;//选中背景颜色
    private int spotColor = 0xFFFFFFFF; //默认按钮颜色
    private boolean isChecked;
    private int scrollDistance;//滑动的距离
    private GradientDrawable normalDrawable;
    private GradientDrawable checkedDrawable;
    private OnCheckedChangeListener checkedChangeListener;

    /**
     * Works from code or from XML. When attrs is null there is no inflation to call
     * onFinishInflate, so it is called here to add the default knob and the click handling.
     */
    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The 1 dp default becomes pixels first so the tbPadding attribute can override it.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,padding, dm);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleButton);
        padding = a.getDimensionPixelSize(R.styleable.ToggleButton_tbPadding, padding);
        spotColor = a.getColor(R.styleable.ToggleButton_tbSpotDefaultColor, spotColor);
        normalColor = a.getColor(R.styleable.ToggleButton_tbNormalColor, normalColor);
        checkedColor = a.getColor(R.styleable.ToggleButton_tbSelectedColor, checkedColor);
        isChecked = a.getBoolean(R.styleable.ToggleButton_tbChecked, isChecked);
        duration = a.getInt(R.styleable.ToggleButton_tbDuration, duration);
        a.recycle();
        if (attrs == null){
            onFinishInflate();
            return;
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0){
            isDefaultSpot = false;
            removeAllViews();
        }
        super.addView(child, index, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scroller = new Scroller(getContext());
        setOnClickListener(this);
        setPadding(padding, padding, padding, padding);

        if (getChildCount() == 0){
            isDefaultSpot = true;
            addView(getSpotView(getContext()));
        }
    }

    @Override
    public void onClick(View v) {
        if (checkedChangeListener != null) {
            if (checkedChangeListener.onClick(this)) {
                selectedByAni(!isChecked);
            }
        } else {
            selectedByAni(!isChecked);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Everything below assumes the only child is the knob; with more than one child no knob
        // sizing or state is applied.
        if (getChildCount() == 1){
            int spotWidth = getChildAt(0).getWidth();
            if (isDefaultSpot){
                // A default knob is a square as tall as the inner height. With a height of 60 and
                // padding of 3 it spans 3 to 57 on both axes and is 54 px wide.
                spotWidth = getHeight() - getPaddingTop() - getPaddingBottom();
                if(spotDrawable == null){
                    spotDrawable = getShapeDrawable(spotWidth, spotColor);
                    setBgDrawable(getChildAt(0), spotDrawable);
                }
                getChildAt( 0).layout(getPaddingLeft(), getPaddingTop(), (getHeight() - getPaddingLeft()), (getHeight() - getPaddingTop()));
            }

            // How far the knob travels; a width of 120 with padding 3 on each side and a 54 px
            // knob gives 120-6-54 = 60.
            scrollDistance = getWidth()-getPaddingLeft()-getPaddingRight()-spotWidth;

            // The track drawables are built once, with a corner radius of half the height, so
            // later colour setters do not reach them. The stored check state is applied here
            // without animation.
            if(normalDrawable == null){
                normalDrawable = getShapeDrawable(getHeight(), normalColor);
                checkedDrawable = getShapeDrawable(getHeight(), checkedColor);

                setBgDrawable(this,normalDrawable);
                selectedByNoAni(isChecked);
            }
        }
    }

    private View getSpotView(Context context) {
        View spotView = new View(context);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.CLIP_VERTICAL;
        spotView.setLayoutParams(fl);
        return spotView;
    }
    /**
     * 动态创建矩形shape, 第一个参数用于计算圆角半径, 第二个参数是颜色
     * setCornerRadius()设置圆角，如果高宽一样改出来就是一个圆形
     * setColor()设置背景颜色
     */
    private GradientDrawable getShapeDrawable(int size, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(size/2);
        drawable.setColor(color);
        return drawable;
    }
    /**
     * 动态设置内置按钮背景, setBackground()是16新增的方法
     * */
    private void setBgDrawable(View v,Drawable drawable){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(drawable);
        } else {
            v.setBackgroundDrawable(drawable);
        }
    }
    /**
     * Jumps to the end position at once and does not notify the listener.
     */
    private void selectedByNoAni(boolean isCheckedP){
        isChecked = isCheckedP;
        if(isChecked){
            // A negative scroll moves the content right, so when checked the knob sits at the
            // right end.
            scrollTo(-scrollDistance,0);
            setBgDrawable(this,checkedDrawable);
        }else{
            scrollTo(0,0);
            setBgDrawable(this,normalDrawable);
        }
    }

    /**
     * 带有动画的选择控件
     */
    private void selectedByAni(boolean ischecked) {
        // Stops an animation in flight so the new one starts from the current scroll position.
        if(!scroller.isFinished()){
            scroller.forceFinished(true);
        }

        isChecked = ischecked;
        if(isChecked){
            //设置背景
            setBgDrawable(this,checkedDrawable);
            // Scrolls from the current x to -scrollDistance; from 0 with a 60 px distance, dx is
            // -60.
            int scrollX = getScrollX();
            //启动动画
            scroller.startScroll(scrollX,0,-scrollX+(-scrollDistance),0,duration);
        }else{
            //设置背景
            setBgDrawable(this,normalDrawable);
            int scrollX = getScrollX();
            int overDistance = scrollDistance + scrollX;
            // When already at or beyond the checked end, scroll by scrollDistance - overDistance,
            // which brings x back to 0.
            if(scrollX<=-scrollDistance){
                scroller.startScroll(getScrollX(),0,scrollDistance - overDistance,0,duration);
            }else{
                scroller.startScroll(getScrollX(),0,-scrollX,0,duration);
            }
        }

        // The listener hears of the new state when the animation starts, not when it ends.
        if (checkedChangeListener != null) checkedChangeListener.onCheckedChanged(this, isChecked);
        invalidate();// 重新绘制，会调用computeScroll()方法
    }

    /**
     * 配合scroller 父类就会执行此方法 实现渐变
     */
    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current x and asks for another frame, until
        // computeScrollOffset reports that the animation is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    //以下为提供的对外方法方法
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        setChecked(isChecked, true);
    }

    /**
     * Before the first layout the drawables do not exist, so the value is only stored; onLayout
     * applies it later without animation.
     */
    public void setChecked(boolean isChecked, boolean animate) {
        if(normalDrawable == null){
            this.isChecked = isChecked;
            return;
        }
        if (animate) {
            selectedByAni(isChecked);
        } else {
            selectedByNoAni(isChecked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public OnCheckedChangeListener getCheckedChangeListener() {
        return checkedChangeListener;
    }

    public void setCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        // Same as setOnCheckedChangeListener.
        this.checkedChangeListener = checkedChangeListener;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        // Applies the same pixel padding to all four sides.
        this.padding = padding;
        setPadding(padding,padding,padding,padding);
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        // Only stores the colour. The track drawables are built from it on the first layout, so it
        // takes effect only if set before then.
        this.normalColor = normalColor;
    }

    public int getCheckedColor() {
        return checkedColor;
    }

    public void setCheckedColor(int checkedColor) {
        this.checkedColor = checkedColor;
    }

    public int getSpotColor() {
        return spotColor;
    }

    public void setSpotColor(int spotColor) {
        // Like the track colours, this reaches the default knob only if set before its first
        // layout.
        this.spotColor = spotColor;
    }

    public int getScrollDistance() {
        return scrollDistance;
    }

    public void setScrollDistance(int scrollDistance) {
        // onLayout recalculates this on every layout with one child, replacing any value set here.
        this.scrollDistance = scrollDistance;
    }

    /**
     * 切换状态变化事件处理
     */
    public interface OnCheckedChangeListener {
        /**
         * Called with the new state whenever the state changes with animation, including through
         * setChecked.
         */
        void onCheckedChanged(ToggleButton toggleButton, boolean isChecked);
        /**
         * Return true to let the click toggle the button.
         */
        boolean onClick( ToggleButton toggleButton);
    }


}
