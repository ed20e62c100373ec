/*
 * Hands full-screen video to a FullScreenVideoModule built for the given Activity and WebView.
 * Both entering and leaving full screen are forwarded to it, and the module stays public so
 * callers can reach it.
 */
package com.valrabex.libs.webview.chrome;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.milelio.shanpao.webviewlib.webview.module.FullScreenVideoModule;

public class VideoChromeClient extends WebChromeClient {

	public FullScreenVideoModule mFullScreenVideoModule;

	public VideoChromeClient(Activity activity, WebView webView) {
		mFullScreenVideoModule = new FullScreenVideoModule(activity, webView);
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		mFullScreenVideoModule.onShowCustomView(view, callback);
	}

	@Override
	public void onHideCustomView() {
		mFullScreenVideoModule.onHideCustomView();
	}

}
