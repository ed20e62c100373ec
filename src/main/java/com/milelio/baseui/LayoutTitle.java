/*
 * Gives a page chained access to the left icon and left text of its title bar: the constructor
 * looks up both views in the Activity once, and each setter changes an image, text or click
 * listener and returns the same object.
 */
package com.milelio.baseui;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelio.xapp.R;

/**
 * 页面标题栏（layout_title）：左侧图标 left_res、左侧文字 left_txt、标题 center_txt（由页面自己设置）。
 * 在 setContentView 之后创建，设置方法可链式调用。
 */
public class LayoutTitle {

    private final ImageView left_res;
    private final TextView left_txt;

    /**
     * A missing id leaves the field null, and the matching setter then throws
     * NullPointerException.
     */
    public LayoutTitle(Activity activity) {
        left_res = activity.findViewById(R.id.left_res);
        left_txt = activity.findViewById(R.id.left_txt);
    }

    public LayoutTitle setLeft_res(@DrawableRes int resId) {
        left_res.setImageResource(resId);
        return this;
    }

    public LayoutTitle setLeft_resOnClick(View.OnClickListener listener) {
        left_res.setOnClickListener(listener);
        return this;
    }

    public LayoutTitle setLeft_txt(@StringRes int resId) {
        left_txt.setText(resId);
        return this;
    }

    public LayoutTitle setLeft_txtOnClick(View.OnClickListener listener) {
        left_txt.setOnClickListener(listener);
        return this;
    }
}
