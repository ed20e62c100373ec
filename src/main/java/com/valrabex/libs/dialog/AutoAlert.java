/*
 * Wraps a centred Dialog holding a title, content text and confirm and cancel buttons, configured
 * through chained setters that each return the same object. Clicking either button dismisses the
 * dialog and then reports the choice to the OnClick listener. The static getAlert overloads build
 * alerts, and those given a listener reuse a softly cached alert while the same listener instance
 * is passed.
 */
package com.valrabex.libs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrabex.libs.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.SoftReference;

public class AutoAlert implements View.OnClickListener{
    Dialog dialog;
    TextView tv_title;
    TextView tv_content;
    Button btn_ok, btn_cancel;
    View v_divide_line;


    OnClick click;
    /**
     * The layout must contain tv_title, tv_content, btn_ok, btn_cancel and v_divide_line; the
     * buttons are used at once, so a layout lacking them fails here, and the other views fail in
     * the setter that uses them.
     */
    public AutoAlert(Context context, @LayoutRes int layout_id) {
        dialog = DialogUtils.getCenterDialog(context, layout_id);
        tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        v_divide_line = dialog.findViewById(R.id.v_divide_line);

        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    public static final int MODE_OK = 1;
    public static final int MODE_ALL = 2;
    @android.support.annotation.IntDef({MODE_OK, MODE_ALL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {}
    /**
     * MODE_OK hides the cancel button and its divider, MODE_ALL shows both, and any other value
     * leaves them as they are.
     */
    public AutoAlert setMode(@Mode int mode) {
        if (mode == MODE_OK){
            btn_cancel.setVisibility(View.GONE);
            v_divide_line.setVisibility(View.GONE);
        }else if (mode == MODE_ALL){
            btn_cancel.setVisibility(View.VISIBLE);
            v_divide_line.setVisibility(View.VISIBLE);
        }
        return this;
    }
    /**
     * Touch-outside and back-key cancelling are both set to the same flag.
     */
    public AutoAlert setCanceledOnTouchOutside(boolean flag){
        dialog.setCanceledOnTouchOutside(flag);
        dialog.setCancelable(flag);
        return this;
    }

    public AutoAlert setTitle(@StringRes int textRes) {
        tv_title.setText(textRes);
        return this;
    }

    public AutoAlert setTitle(String text) {
        tv_title.setText(text);
        return this;
    }

    public AutoAlert setCancelText(@StringRes int textRes) {
        btn_cancel.setText(textRes);
        return this;
    }

    public AutoAlert setCancelText(String text) {
        btn_cancel.setText(text);
        return this;
    }

    public AutoAlert setCancelTextColor(int color){
        btn_cancel.setTextColor(color);
        return this;
    }

    public AutoAlert setConfirmText(@StringRes int textRes) {
        btn_ok.setText(textRes);
        return this;
    }

    public AutoAlert setConfirmText(String text) {
        btn_ok.setText(text);
        return this;
    }

    public AutoAlert setContentText(@StringRes int textRes) {
        tv_content.setText(textRes);
        return this;
    }

    /**
     * Unlike the resource overload, null or empty text hides the content view, and non-empty text
     * shows it again.
     */
    public AutoAlert setContentText(String text) {
        if (!TextUtils.isEmpty(text)){
            tv_content.setText(text);
            tv_content.setVisibility(View.VISIBLE);
        }else{
            tv_content.setVisibility(View.GONE);
        }
        return this;
    }

    public AutoAlert setOnClick(OnClick click) {
        this.click = click;
        return this;
    }

    public AutoAlert setContentTextGravity(int gravity){
        tv_content.setGravity(gravity);
        return this;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public TextView getContentView(){
        return tv_content;
    }

    public View findViewById(int id){
        return dialog.findViewById(id);
    }

    /**
     * clazz.cast throws ClassCastException when the view has another type and passes null through
     * when the id is not found.
     */
    public<T> T findViewById(int id, Class<T> clazz){
        return clazz.cast(dialog.findViewById(id));
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the listener runs after the dialog is gone; with no listener a
        // click only closes it.
        if (dialog != null)
            dialog.dismiss();
        int id = v.getId();
        if (id == R.id.btn_ok) {
            if (click != null)
                click.onConfirm();
        } else if (id == R.id.btn_cancel && click != null) {
            click.onCancel();
        }
    }
    public AutoAlert show(){
        try {
            if (dialog != null)
                dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Cache for the listener overloads of getAlert; soft references let the garbage collector drop
     * both under memory pressure.
     */
    private static SoftReference<AutoAlert> s_dialog;
    private static SoftReference<OnClick> s_click;

    public static AutoAlert getAlert(Context context){
        return new AutoAlert(context, R.layout.autoalert_linearlayout);
    }

    public static AutoAlert getAlert(Context context, @LayoutRes int layout){
        return new AutoAlert(context, layout);
    }

    public static AutoAlert getAlert(Context context, OnClick click){
        return getAlert(context, R.layout.autoalert_linearlayout, click);
    }

    public static AutoAlert getAlert(Context context, @LayoutRes int layout, OnClick click){
        // A new alert is built when nothing is cached, the cached alert was collected, the
        // listener is null, or it differs from the cached one. Calling twice with the same
        // listener returns the same alert, still bound to the first context and keeping settings
        // from earlier calls.
        if (s_dialog == null || s_dialog.get() == null || click == null || s_click == null || s_click.get() != click){
            s_click = new SoftReference<>(click);
            AutoAlert aa = new AutoAlert(context, layout);
            aa.setOnClick(click);
            s_dialog = new SoftReference<>(aa);
        }
        return s_dialog.get();
    }

    public interface OnClick{
        void onConfirm();
        void onCancel();
    }
}
