/*
 * Carries string messages between Java and page script as JSON. send and callHandler build a
 * message, register any reply callback under a fresh callbackId, escape the JSON into a script
 * call and post it to the WebView's thread. Incoming messages reach _handleMessageFromJs: a
 * responseId completes and removes a pending Java callback, and any other message runs the named
 * or default handler with a responder that answers the page's callbackId. The bridge script itself
 * is read from a raw resource and runs through the same posting path.
 */
package com.milelio.shanpao.webviewlib.webview.jsbridge;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.milelio.shanpao.webviewlib.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Java 与网页 JS 的双向桥。
 * <p>
 * 网页 → Java：桥脚本把消息 JSON 作为 prompt() 的第一个参数发出，WebChromeClient.onJsPrompt 取出各字段后调用
 * {@link #_handleMessageFromJs}。Java → 网页：执行
 * {@code WebViewJavascriptBridge._handleMessageFromJava('<json>')}。
 * 消息字段：data、callbackId、handlerName；回复：responseId、responseData。
 * <p>
 * 本类不设置 WebViewClient/WebChromeClient，也不添加 JavascriptInterface，事件由调用方转交。
 */
public class WebViewJavascriptBridge {

    private static final String TAG = "WebViewJavascriptBridge";

    private final Context mContext;
    private final WebView mWebView;
    private WVJBHandler mMessageHandler;
    /**
     * Holds the named handlers by handlerName; a later registerHandler with the same name replaces
     * the earlier one.
     */
    private final Map<String, WVJBHandler> mMessageHandlers = new HashMap<>();
    /**
     * Holds Java callbacks that await a page reply, keyed by callbackId; an entry is removed only
     * when its reply arrives.
     */
    private final Map<String, WVJBResponseCallback> mResponseCallbacks = new HashMap<>();
    /**
     * Counts outgoing messages that want a reply, so that two callbackIds made in the same
     * millisecond still differ.
     */
    private long mUniqueId = 0;

    /**
     * @param context        上下文，用于读取脚本资源
     * @param webView        网页所在的WebView
     * @param defaultHandler 处理未指定handlerName的消息，可为null
     */
    public WebViewJavascriptBridge(Context context, WebView webView, WVJBHandler defaultHandler) {
        mContext = context;
        mWebView = webView;
        mMessageHandler = defaultHandler;
    }

    public interface WVJBHandler {
        void handle(String data, WVJBResponseCallback cb);
    }

    public interface WVJBResponseCallback {
        void callback(String data);
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        // A null name is ignored. A null handler is stored and later treated as no handler, so
        // messages for that name are logged and dropped.
        if (handlerName == null) {
            return;
        }
        mMessageHandlers.put(handlerName, handler);
    }

    public void send(String data) {
        send(data, null);
    }

    public void send(String data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, null);
    }

    public void callHandler(String handlerName) {
        callHandler(handlerName, null, null);
    }

    public void callHandler(String handlerName, String data) {
        callHandler(handlerName, data, null);
    }

    public void callHandler(String handlerName, String data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, handlerName);
    }

    /**
     * 处理网页发来的消息
     *
     * @param data         消息数据
     * @param responseId   不为空时是网页对Java消息的回复，对应Java发送时的callbackId
     * @param responseData 回复数据
     * @param callbackId   不为空时网页等待回复
     * @param handlerName  处理者名称，为空时交给默认处理者
     */
    public void _handleMessageFromJs(String data, String responseId, String responseData,
                                     String callbackId, String handlerName) {
        if (!TextUtils.isEmpty(responseId)) {
            // Using remove rather than get makes each callback fire once: a second reply with the
            // same id, or an unknown id, finds nothing and is ignored.
            WVJBResponseCallback responseCallback = mResponseCallbacks.remove(responseId);
            if (responseCallback != null) {
                responseCallback.callback(responseData);
            }
            return;
        }
        WVJBHandler handler;
        // An empty or null handlerName picks the default handler; a name with no registration
        // yields null, and the message is dropped without a reply.
        if (!TextUtils.isEmpty(handlerName)) {
            handler = mMessageHandlers.get(handlerName);
        } else {
            handler = mMessageHandler;
        }
        if (handler == null) {
            Log.w(TAG, "no handler for message from JS: " + handlerName);
            return;
        }
        // A new responder for each message carries that message's callbackId, so the handler's
        // reply reaches the matching page callback.
        handler.handle(data, new JsResponder(callbackId));
    }

    /**
     * 向网页回复一条消息；网页未要求回复（callbackId为空）时什么也不做
     */
    private class JsResponder implements WVJBResponseCallback {
        private final String mCallbackId;

        JsResponder(String callbackId) {
            mCallbackId = callbackId;
        }

        @Override
        public void callback(String data) {
            if (TextUtils.isEmpty(mCallbackId)) {
                return;
            }
            try {
                JSONObject message = new JSONObject();
                message.put("responseId", mCallbackId);
                message.put("responseData", data);
                dispatchMessage(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendData(String data, WVJBResponseCallback responseCallback, String handlerName) {
        try {
            JSONObject message = new JSONObject();
            // Android's JSONObject removes the key when put is given null, so null data leaves no
            // data field in the message.
            message.put("data", data);
            if (responseCallback != null) {
                // Example: the third send that has a callback produces "java_cb_3_" followed by
                // the current milliseconds; sends without a callback leave the counter unchanged.
                String callbackId = "java_cb_" + (++mUniqueId) + "_" + System.currentTimeMillis();
                mResponseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            dispatchMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Backslashes are doubled before quotes are escaped. In the reverse order, the backslash added
     * before each quote would be doubled too, and the quote would end the literal early. Example:
     * {"data":"a'b"} becomes {"data":"a\'b"}.
     */
    private void dispatchMessage(JSONObject message) {
        // The JSON goes into a single-quoted JS string literal.
        String json = message.toString()
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
        executeJavascript(mWebView, "WebViewJavascriptBridge._handleMessageFromJava('" + json + "');");
    }

    /**
     * 注入桥脚本，网页每次加载完成后调用；脚本已存在时不会重复定义
     */
    public void loadWebViewJavascriptBridgeJs(WebView webView) {
        loadSupportThirdPartJs(webView, R.raw.webview_javascript_bridge);
    }

    /**
     * 读取raw资源中的脚本并在网页中执行
     *
     * @param rawResId 脚本的raw资源id
     */
    public void loadSupportThirdPartJs(WebView webView, int rawResId) {
        String script = readRawText(rawResId);
        // The failed read has already been logged, so no script runs.
        if (script == null) {
            return;
        }
        executeJavascript(webView, script);
    }

    private String readRawText(int rawResId) {
        InputStream in = null;
        try {
            in = mContext.getResources().openRawResource(rawResId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding once, after all chunks are collected, keeps intact a multi-byte UTF-8
            // character that is split across two 4096-byte reads.
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "can't read script " + rawResId, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 在主线程执行脚本（WebView只能在主线程调用）
     */
    private void executeJavascript(final WebView webView, final String script) {
        // Posting lets send and callHandler be called from any thread; the scripts run on the
        // WebView's thread in the order they were posted.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript needs API 19; earlier systems run the script as a javascript:
                // URL instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(script, null);
                } else {
                    webView.loadUrl("javascript:" + script);
                }
            }
        });
    }
}
