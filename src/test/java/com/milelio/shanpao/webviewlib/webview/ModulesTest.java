/*
 * Drives the WebView modules through the clients that WebViewController installs on an
 * AdvancedWebView under Robolectric. Messages from the page are fed in as JS prompt calls with
 * JSON text. Messages to the page are read back from the last evaluated script, after the main
 * looper is drained. The tests cover the JS bridge in both directions, script injection when a
 * page finishes, alerts shown as toasts, the long-press menu, and blocking network images while a
 * page loads.
 */
package com.milelio.shanpao.webviewlib.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupMenu;

import com.milelio.shanpao.webviewlib.webview.jsbridge.WebViewJavascriptBridge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowJsPromptResult;
import org.robolectric.shadows.ShadowJsResult;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {

    private AdvancedWebView webView;
    private WebViewController controller;
    /**
     * Holds every dialog result handed to the chrome client in one test, so that allCancelled can
     * check each one.
     */
    private final List<JsPromptResult> results = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        webView = new AdvancedWebView(activity);
        activity.setContentView(webView);
        controller = new WebViewController(activity, webView);
    }

    private JsPromptResult promptResult() {
        JsPromptResult result = ShadowJsPromptResult.newInstance();
        results.add(result);
        return result;
    }

    /** Whether every JS dialog result handed out so far was cancelled (prompt() then returns null). */
    private boolean allCancelled() {
        for (JsPromptResult result : results) {
            if (!((ShadowJsResult) Shadow.extract(result)).wasCancelled()) {
                return false;
            }
        }
        // Gives false when no result was handed out yet, so a test cannot pass without any dialog
        // call.
        return !results.isEmpty();
    }

    /** The page's prompt(JSON) as the bridge script sends it. */
    private boolean fromPage(String json) {
        // The chrome client's return value tells whether it handled the prompt; the result object
        // is recorded for allCancelled.
        return controller.getWebChromeClient().onJsPrompt(webView, "http://a.example/", json, "", promptResult());
    }

    /** The message the bridge last sent to the page. */
    private JSONObject toPage() throws Exception {
        // Drained first so that any evaluation queued on the main looper has run before the last
        // script is read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromJava('";
        assertTrue(js, js.startsWith(prefix));
        // Cuts off the call prefix and the closing quote, parenthesis and semicolon, then undoes
        // the escaping of single quotes and backslashes to get the JSON text back.
        String literal = js.substring(prefix.length(), js.length() - "');".length());
        return new JSONObject(literal.replace("\\'", "'").replace("\\\\", "\\"));
    }

    @Test
    public void pageMessageReachesHandlerAndResponseGoesBack() throws Exception {
        WebViewJavascriptBridge bridge = controller.mJsBridgeModule.getBridge();
        final List<String> received = new ArrayList<>();
        bridge.registerHandler("echo", new WebViewJavascriptBridge.WVJBHandler() {
            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback cb) {
                received.add(data);
                // The reply holds single quotes to check that they survive escaping into the
                // page's JS string.
                cb.callback("pong 'it's'");
            }
        });
        // A handled prompt returns true, the handler sees the data exactly once, and the dialog
        // result is cancelled, so the page's prompt returns null.
        assertTrue(fromPage("{\"handlerName\":\"echo\",\"data\":\"ping\",\"callbackId\":\"cb_1\"}"));
        assertEquals("[ping]", received.toString());
        assertTrue(allCancelled());
        JSONObject reply = toPage();
        assertEquals("cb_1", reply.getString("responseId"));
        assertEquals("pong 'it's'", reply.getString("responseData"));

        // No handler of that name and no default handler: the message is dropped.
        assertTrue(fromPage("{\"handlerName\":\"missing\",\"data\":\"x\"}"));
        assertTrue(fromPage("{\"data\":\"x\"}"));
        // Still one call: neither dropped message reached the echo handler.
        assertEquals(1, received.size());
    }

    @Test
    public void javaCallOfPageHandlerGetsPageReply() throws Exception {
        WebViewJavascriptBridge bridge = controller.mJsBridgeModule.getBridge();
        final List<String> replies = new ArrayList<>();
        // The outgoing message carries a generated callbackId, and the page's reply must echo it
        // back as responseId.
        bridge.callHandler("share", "{\"id\":1}", new WebViewJavascriptBridge.WVJBResponseCallback() {
            @Override
            public void callback(String data) {
                replies.add(data);
            }
        });
        JSONObject message = toPage();
        assertEquals("share", message.getString("handlerName"));
        assertEquals("{\"id\":1}", message.getString("data"));
        String reply = new JSONObject().put("responseId", message.getString("callbackId"))
                .put("responseData", "done").toString();
        fromPage(reply);
        // The same reply is sent twice but the callback fires once, so the first reply uses up the
        // callbackId.
        fromPage(reply);
        assertEquals("[done]", replies.toString());
    }

    @Test
    public void bridgeScriptsInjectedWhenPageFinishes() {
        // A page finishing with an empty URL must get no script at all.
        controller.getWebViewClient().onPageFinished(webView, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(webView).getLastEvaluatedJavascript());
        controller.getWebViewClient().onPageFinished(webView, "http://a.example/");
        shadowOf(Looper.getMainLooper()).idle();
        // The bridge script goes first, then the third-party support script.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("__xappSupportThirdPart"));
    }

    @Test
    public void alertBecomesToast() {
        WebChromeClient chrome = controller.getWebChromeClient();
        // onJsAlert returns true and cancels the result, so the page's alert returns at once, and
        // the text is shown as a toast.
        assertTrue(chrome.onJsAlert(webView, "http://a.example/", "保存成功", promptResult()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(allCancelled());
    }

    @Test
    public void longPressShowsContextMenu() {
        // A long press on an image hit must open a showing popup menu with two items.
        shadowOf(webView).setHitTestResult(
                org.robolectric.shadows.ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://a.example/i.png"));
        shadowOf(webView).getOnLongClickListener().onLongClick(webView);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(menu);
        assertTrue(shadowOf(menu).isShowing());
        assertEquals(2, menu.getMenu().size());
    }

    @Test
    public void networkImagesBlockedWhileLoading() {
        WebSettings settings = webView.getSettings();
        // Network images start out blocked, stay blocked during a load and are unblocked on
        // finish; each new page start blocks them again.
        assertTrue(settings.getBlockNetworkImage());
        controller.getWebViewClient().onPageStarted(webView, "http://a.example/", null);
        assertTrue(settings.getBlockNetworkImage());
        controller.getWebViewClient().onPageFinished(webView, "http://a.example/");
        assertFalse(settings.getBlockNetworkImage());
        controller.getWebViewClient().onPageStarted(webView, "http://a.example/b", null);
        assertTrue(settings.getBlockNetworkImage());
        // With async image loading off, finishing a page still unblocks images.
        controller.mOptimizeLoadImageModule.setAsyncLoadImage(false);
        controller.getWebViewClient().onPageFinished(webView, "http://a.example/b");
        assertFalse(settings.getBlockNetworkImage());
    }
}
