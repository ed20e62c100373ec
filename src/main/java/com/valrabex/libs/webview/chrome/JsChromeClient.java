/*
 * Sends JavaScript prompt() calls to a WebViewJavascriptBridge and shows alert() text as a toast.
 * The prompt message is parsed as a JSON object, and its five fields go to the bridge.
 */
package com.valrabex.libs.webview.chrome;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.milelio.shanpao.webviewlib.webview.jsbridge.WebViewJavascriptBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class JsChromeClient extends WebChromeClient {

	WebViewJavascriptBridge mBridge;

	public JsChromeClient(WebViewJavascriptBridge bridge) {
		mBridge = bridge;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		try {
			JSONObject js = new JSONObject(message);
			// isNull is true for a missing key as well as for JSON null, so absent fields reach
			// the bridge as null instead of throwing.
			String data = js.isNull("data") ? null : js.getString("data");
			String responseId = js.isNull("responseId") ? null : js.getString("responseId");
			String responseData = js.isNull("responseData") ? null : js.getString("responseData");
			String callbackId = js.isNull("callbackId") ? null : js.getString("callbackId");
			String handlerName = js.isNull("handlerName") ? null : js.getString("handlerName");

			mBridge._handleMessageFromJs(data, responseId, responseData, callbackId, handlerName);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Every path cancels and returns true, including a JSON parse failure, so no dialog
		// appears and the page's prompt() receives null.
		result.cancel();
		return true;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// The result is answered before the toast, so the page's alert() returns at once instead
		// of waiting for a dialog.
		result.cancel();
		Toast.makeText(view.getContext().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		return true;
	}

}
