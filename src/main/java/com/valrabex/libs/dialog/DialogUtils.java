/*
 * Static factories that create a Dialog with the dialog_base style, set its content from a layout
 * resource or a View, and then adjust its window width, gravity and outside-touch behaviour before
 * returning it unshown. The centre and top variants make the window as wide as the screen in
 * pixels. One centre variant scales that width and disables closing on outside touch. The two
 * bottom variants add the alert_anim window animation; the layout-based one sets its position
 * through the layout params instead of through gravity.
 */
package com.valrabex.libs.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valrabex.libs.R;

public class DialogUtils {

    /**
     * Full screen width, centred, and closes on outside touch; getCenterCancelDialog below builds
     * exactly the same configuration.
     */
    public static Dialog getCenterDialog(Context context,int layoutResId){
        Dialog dialog=new Dialog(context,R.style.dialog_base);
        dialog.setContentView(layoutResId);
        Window window=dialog.getWindow();
        // The attributes object is edited and then written back with setAttributes, so the new
        // width and alpha reach the window.
        WindowManager.LayoutParams params=window.getAttributes();
        int screenWidth=context.getResources().getDisplayMetrics().widthPixels;
        params.width=screenWidth;
        params.alpha=1.0f;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static Dialog getTopDialog(Context context,int layoutResId){
        Dialog dialog=new Dialog(context,R.style.dialog_base);
        dialog.setContentView(layoutResId);
        Window window=dialog.getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        int screenWidth=context.getResources().getDisplayMetrics().widthPixels;
        params.width=screenWidth;
        params.alpha=1.0f;
        window.setAttributes(params);
        window.setGravity(Gravity.TOP);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
    public static Dialog getCenterCancelDialog(Context context,int layoutResId){
        Dialog dialog=new Dialog(context,R.style.dialog_base);
        dialog.setContentView(layoutResId);
        Window window=dialog.getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        int screenWidth=context.getResources().getDisplayMetrics().widthPixels;
        params.width=screenWidth;
        params.alpha=1.0f;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    /**
     * widthScale multiplies the screen width and the cast truncates, e.g. 1080 px at 0.85 gives
     * 918 px; outside touches do not close this dialog.
     */
    public static Dialog getCenterDialog(Context context,int layoutResId,double widthScale){
        Dialog dialog=new Dialog(context,R.style.dialog_base);
        dialog.setContentView(layoutResId);
        Window window=dialog.getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        int screenWidth=(int) (context.getResources().getDisplayMetrics().widthPixels*widthScale);
        params.width=screenWidth;
        params.alpha=1.0f;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Unlike the other variants, this one sets no gravity and never calls
     * setCanceledOnTouchOutside, so both stay as the window and style already have them.
     */
    public static Dialog getBottomDialog(Context context, int layoutResId) {
        Dialog dialog=new Dialog(context,R.style.dialog_base);
        dialog.setContentView(layoutResId);
        Window window=dialog.getWindow();
        window.setWindowAnimations(R.style.alert_anim);

        WindowManager.LayoutParams lp=window.getAttributes();
        // context must be an Activity or the cast for lp.y throws. The width set here is replaced
        // by MATCH_PARENT below.
        lp.width=context.getResources().getDisplayMetrics().widthPixels;
        lp.x=0;
        lp.y=((Activity)context).getWindowManager().getDefaultDisplay().getHeight();

        //set dialog's width and height
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 设置window属性
        dialog.onWindowAttributesChanged(lp);

        lp.alpha = 1.0f;
        window.setAttributes(lp);


        return dialog;
    }



    /**
     * Same full-width setup as the other factories, but with a View as content and bottom gravity,
     * so the view sits at the bottom of the screen.
     */
    public static Dialog getBottomDialog(Context context,View view){
        Dialog dialog=new Dialog(context,R.style.dialog_base);
        dialog.setContentView(view);
        Window window=dialog.getWindow();
        window.setWindowAnimations(R.style.alert_anim);
        WindowManager.LayoutParams params=window.getAttributes();
        int screenWidth=context.getResources().getDisplayMetrics().widthPixels;
        params.width=screenWidth;
        params.alpha=1.0f;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
