package com.valrabex.libs.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;

public class SelectorUtils {

    /**
     * @param stateAttr     例如  selected
     * @param defColor      默认色
     * @param selectedColor     选中色
     * @return      选择器
     */
    public static ColorStateList getColorSelectorStateList(int stateAttr,int defColor,int selectedColor) {
        int[] colors = new int[]{defColor,selectedColor}; //TextView设置不同状态的
        int[][] states = new int[2][];
        // The negative attribute matches any state where stateAttr is not set, so both entries
        // together cover every state.
        states[0] = new int[]{-stateAttr}; // 表示默认文字颜色
        states[1] = new int[]{stateAttr};         //表示选中后的文字颜色
        // ColorStateList picks the first matching entry; states and colors must be the same length
        // and in matching order.
        return new ColorStateList(states, colors);
    }

    /**
     * 获取shape  例如圆角矩形   selector
     * @param stateAttr     例如  selected
     * @param defDrawable   默认drawable
     * @param selectedDrawable      选中drawable
     * @return      drawable
     */
    public static Drawable getDrawableSelector(int stateAttr,Drawable defDrawable, Drawable selectedDrawable) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable also picks the first added state that matches, so this order decides
        // which drawable wins.
        drawable.addState(new int[]{-stateAttr},defDrawable);
        drawable.addState(new int[]{stateAttr},selectedDrawable);
        return drawable;
    }

    /**
     * 设置背景drawable   适配低版本
     * @param v     View
     * @param drawable      背景drawable
     */
    public static void setBackgroundDrawable(View v,Drawable drawable) {
        // setBackground exists only from API 16 (JELLY_BEAN); older versions need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(drawable);
        }else {
            v.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 获取形状
     * @param roundRadius     圆角值
     * @param bgColor         背景颜色
     * @return          drawable
     */
    public static GradientDrawable getShapeDrawable(int roundRadius,int bgColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);  //实心四边形
        // Radius is in pixels and applies to all four corners; 0 gives square corners.
        gradientDrawable.setCornerRadius(roundRadius);
        gradientDrawable.setColor(bgColor);
        return gradientDrawable;
    }
}
