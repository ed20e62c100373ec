/*
 * Handles long clicks: every long click shows a popup menu inflated from the context-menu
 * resource. For a WebView it then reads the hit-test result and logs its extra by type (image or
 * image link, text field, anything else). A WebView long click returns false and any other view
 * returns true.
 */
package com.milelio.shanpao.webviewlib.webview.module;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;

import com.milelio.shanpao.webviewlib.R;
import com.milelio.shanpao.webviewlib.webview.inter.OnLongClickCallback;

public class HitResultModule implements IModule, OnLongClickCallback {

    @Override
    public boolean onLongClick(View v) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.inflate(R.menu.webview_context_menu);
        popup.show();

        if (v instanceof WebView) {
            WebView webView = (WebView) v;
            WebView.HitTestResult result = webView.getHitTestResult();

            // handleHitTestResult returns false in every branch, so a WebView long click reports
            // as not consumed, while other views report true.
            return handleHitTestResult(result);
        }

        return true;
    }

    private boolean handleHitTestResult(WebView.HitTestResult result) {
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

            // For image hits, the extra is the image's source URL.
            String extra = result.getExtra();
            Log.d("devlog", "hit result IMAGE_TYPE,SRC_IMAGE_ANCHOR_TYPE :" + extra);

            return false;
        } else if (result.getType() == WebView.HitTestResult.EDIT_TEXT_TYPE) {

            String extra = result.getExtra();
            Log.d("devlog", "hit result EDIT_TEXT_TYPE" + extra);

            return false;
        } else {

            String extra = result.getExtra();
            Log.d("devlog", "hit result" + extra);

            return false;
        }
    }
}
