/*
 * Keeps at most one progress HUD, held in static fields together with the context it was shown
 * for. Repeated showHUD calls from the same context only update the message, while a call from
 * another context dismisses any showing HUD and builds a new one. closeHUD, which also runs when
 * the current HUD is dismissed, clears both fields so that the next call starts fresh.
 */
package com.valrabex.libs.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 进度条对话框
 *
 */
public class ProgressDialogUtils {
    private ProgressDialogUtils() {}
    private static Context mContext;
    private static SimpleProgressDialog mDialog;

    public static synchronized void showHUD(Context context, final boolean canCancel) {
        showHUD(context, null, canCancel);

    }

    /**
     * Not synchronized itself; it resolves the string resource first and then takes the lock in
     * the three-argument call.
     */
    public static void showHUD(Context context, int progressMsgResourceId, final boolean canCancel) {
        String msg = context.getResources().getString(progressMsgResourceId);
        showHUD(context, msg, canCancel);
    }

    /**
     * When the HUD is reused, an empty or null message leaves the current text, and canCancel is
     * ignored because only the message is updated.
     */
    public static synchronized void showHUD(Context context, String progressMsg, final boolean canCancel) {
        try {
            if (mContext == context) {
                if (mDialog != null && !TextUtils.isEmpty(progressMsg)) {
                    mDialog.setProgressMsg(progressMsg);
                }
                return;
            }

            if ((mContext != null) && (mDialog != null) && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            mContext = context;

            // A null message picks the constructor without text; an empty string still goes to the
            // message constructor.
            if (progressMsg == null) {
                mDialog = new SimpleProgressDialog(mContext);
            } else {
                mDialog = new SimpleProgressDialog(mContext, progressMsg);
            }
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The listener runs later, posted by dismiss(): only the dialog still held
                    // clears the state, so a HUD shown since then stays open.
                    if (dialog == mDialog) {
                        closeHUD();
                    }
                }
            });
            mDialog.setCanCancel(canCancel);
            mDialog.show();

        } catch (Exception e) {
            // A failed show leaves no HUD, so the next call from this context builds one again.
            mContext = null;
        }
    }

    public static synchronized void closeHUD() {
        try {

            // The context is cleared first, so any showHUD after this call builds a new dialog.
            if (mContext != null) {
                mContext = null;
            }

            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            if (mDialog != null) {
                mDialog = null;
            }
        } catch (Exception e) {
        }
    }
}
