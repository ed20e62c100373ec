/*
 * Base chrome client that swallows full-screen views, progress and title events, and passes
 * JavaScript dialogs and console messages to WebChromeClient. It also declares the openFileChooser
 * overloads and onShowFileChooser as do-nothing hooks. The openFileChooser methods do not override
 * WebChromeClient; subclasses such as OpenFileChromeClient override them, and WebChromeClients
 * reaches them by checking for this type.
 */
package com.valrabex.libs.webview.chrome;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class BaseWebChromeClient extends WebChromeClient {
	/**
	 * The callback is never invoked here, so this class neither shows nor dismisses the custom
	 * view.
	 */
	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
	}

	@Override
	public void onHideCustomView() {
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
	}


	@Override
	public void onProgressChanged(WebView view, int newProgress) {
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		return super.onJsConfirm(view, url, message, result);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
							  String defaultValue, JsPromptResult result) {
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	@Override
	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		super.onConsoleMessage(message, lineNumber, sourceID);
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		return super.onConsoleMessage(consoleMessage);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {

	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg) {

	}
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {}
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {}
	/**
	 * Returning false tells WebView that this client will not call filePathCallback; inside
	 * WebChromeClients the next client then gets a turn.
	 */
	@RequiresApi(api = 21)
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

		return false;
	}

}
