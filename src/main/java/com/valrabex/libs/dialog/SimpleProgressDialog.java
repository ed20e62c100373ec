/*
 * Modal dialog built from a fixed layout and style, showing a spinner with a message line that is
 * hidden when the message is empty.
 */
package com.valrabex.libs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valrabex.libs.R;

/**
 * A modal spinner with an optional message.
 */
public class SimpleProgressDialog extends Dialog {
    private TextView tvMsg;

    public SimpleProgressDialog(Context context) {
        // Passes null, so the dialog starts with its message line hidden.
        this(context, null);
    }

    public SimpleProgressDialog(Context context, String msg) {
        super(context, R.style.dialog_base);
        setContentView(R.layout.simple_progress_dialog);
        tvMsg = (TextView) findViewById(R.id.tv_progress_msg);
        setProgressMsg(msg);
    }

    public void setProgressMsg(String msg) {
        tvMsg.setText(msg);
        // Null and empty text both hide the line, so the spinner shows alone.
        tvMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

    public void setCanCancel(boolean canCancel) {
        // Cancelling by back press and cancelling by an outside touch are switched together.
        setCancelable(canCancel);
        setCanceledOnTouchOutside(canCancel);
    }
}
