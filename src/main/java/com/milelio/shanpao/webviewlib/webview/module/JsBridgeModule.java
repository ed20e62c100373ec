/*
 * Connects page JavaScript to native code through WebViewJavascriptBridge. The constructor creates
 * the bridge and registers this module with the controller for alert, prompt and console
 * callbacks. When a page with a non-empty URL finishes loading, the bridge script and then the
 * third-party support script are injected. Messages from the page arrive as JSON in the prompt
 * text. onJsPrompt reads five optional string fields, passes them to the bridge and cancels the
 * prompt, so no dialog appears. Alerts become short toasts and console messages are logged.
 */
package com.milelio.shanpao.webviewlib.webview.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Toast;

import com.milelio.shanpao.webviewlib.R;
import com.milelio.shanpao.webviewlib.webview.AdvancedWebView;
import com.milelio.shanpao.webviewlib.webview.WebViewController;
import com.milelio.shanpao.webviewlib.webview.inter.OnWebPageLoadCallback;
import com.milelio.shanpao.webviewlib.webview.inter.SupportConsoleMessageCallback;
import com.milelio.shanpao.webviewlib.webview.inter.SupportJsAlertCallback;
import com.milelio.shanpao.webviewlib.webview.inter.SupportJsPromptCallback;
import com.milelio.shanpao.webviewlib.webview.jsbridge.WebViewJavascriptBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeModule implements IModule,
        OnWebPageLoadCallback,
        SupportJsAlertCallback, SupportJsPromptCallback, SupportConsoleMessageCallback {

    /**
     * Fixed at true, so every console message is logged.
     */
    private static final boolean isDebug = true;

    private WebViewJavascriptBridge mBridge;

    public JsBridgeModule(Context context, AdvancedWebView webView, WebViewController controller) {
        mBridge = new WebViewJavascriptBridge(context, webView, null);

        controller.setSupportJsAlertCallback(this);
        controller.setSupportJsPromptCallback(this);
        controller.setSupportConsoleMessageCallback(this);
    }

    public WebViewJavascriptBridge getBridge() {
        return mBridge;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Only a null or empty URL skips injection.
        if (!needInjectJsBridge(url)) {
            return;
        }
        mBridge.loadWebViewJavascriptBridgeJs(view);
        mBridge.loadSupportThirdPartJs(view, R.raw.support_third_part);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public boolean needInjectJsBridge(String url) {
        return !TextUtils.isEmpty(url);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Cancelling ends the page's alert() at once. The message is shown as a toast on the
        // application context instead, and returning true stops the WebView's own dialog.
        result.cancel();
        Toast.makeText(view.getContext().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        try {
            JSONObject jsonObject = new JSONObject(message);

            // A missing key or a JSON null becomes Java null. For example,
            // {"handlerName":"h","data":"x"} gives null for responseId, responseData and
            // callbackId.
            String data = jsonObject.isNull("data") ? null : jsonObject.getString("data");
            String responseId = jsonObject.isNull("responseId") ? null : jsonObject.getString("responseId");
            String responseData = jsonObject.isNull("responseData") ? null : jsonObject.getString("responseData");
            String callbackId = jsonObject.isNull("callbackId") ? null : jsonObject.getString("callbackId");
            String handlerName = jsonObject.isNull("handlerName") ? null : jsonObject.getString("handlerName");

            mBridge._handleMessageFromJs(data, responseId, responseData, callbackId, handlerName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        result.cancel();

        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (isDebug) {
            Log.d("devlog", "messageLevel:" + consoleMessage.messageLevel() + " lineNumber:" + consoleMessage.lineNumber() + "  message: " + consoleMessage.message());
        }
        // Returning true marks every console message as handled.
        return true;
    }
}
