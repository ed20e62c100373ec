/*
 * Checks WebViewController's registration API on an AdvancedWebView under Robolectric. It covers
 * extra HTTP headers and the domains that receive them, the callback lists notified for each
 * client event, and the single support callbacks that replace the default SSL and download
 * handling. Events are fired by calling the installed WebViewClient and WebChromeClient directly
 * or by dispatching touches. Outcomes are read from the WebView shadow's record of the last load's
 * headers and its listeners.
 */
package com.milelio.shanpao.webviewlib.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milelio.shanpao.webviewlib.webview.inter.OnClickCallback;
import com.milelio.shanpao.webviewlib.webview.inter.OnLoadResourceCallback;
import com.milelio.shanpao.webviewlib.webview.inter.OnLongClickCallback;
import com.milelio.shanpao.webviewlib.webview.inter.OnPageCommitVisibleCallback;
import com.milelio.shanpao.webviewlib.webview.inter.OnReceivedErrorCallback;
import com.milelio.shanpao.webviewlib.webview.inter.OnReceivedHttpErrorCallback;
import com.milelio.shanpao.webviewlib.webview.inter.OnReceivedTitleCallback;
import com.milelio.shanpao.webviewlib.webview.inter.OnShouldOverrideUrlLoadingCallback;
import com.milelio.shanpao.webviewlib.webview.inter.OnWebPageLoadCallback;
import com.milelio.shanpao.webviewlib.webview.inter.SupportDownloadCallback;
import com.milelio.shanpao.webviewlib.webview.inter.SupportReceivedSslErrorCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebViewControllerTest {

    private AdvancedWebView webView;
    private WebViewController controller;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        webView = new AdvancedWebView(activity);
        activity.setContentView(webView);
        controller = new WebViewController(activity, webView);
    }

    /**
     * Builds a minimal main-frame GET request with no headers for the given URL, for client
     * methods that take a WebResourceRequest.
     */
    static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * Loads the URL with no headers from the caller and returns the extra headers the shadow
     * recorded, or null when the load carried none.
     */
    private Map<String, String> headersOf(String url) {
        webView.loadUrl(url);
        return shadowOf(webView).getLastAdditionalHttpHeaders();
    }

    @Test
    public void headersGoOnlyToListedDomainsOrToAllWhenNoneListed() {
        // Before any header is registered, loads carry no extra headers.
        assertNull(headersOf("https://any.example/"));
        controller.addHttpHeader("X-Token", "t1");
        // With no domain listed, the header goes to any host, but a javascript: URL gets no
        // headers at all.
        assertEquals("t1", headersOf("https://any.example/").get("X-Token"));
        assertNull(headersOf("javascript:void(0)"));

        // Once a domain is listed, only that host and its subdomains get headers. A host that
        // merely ends in the same characters, without a dot before them, does not match.
        controller.addNeedAddHeaderDomain("api.example");
        assertEquals("t1", headersOf("https://m.api.example/p").get("X-Token"));
        assertNull(headersOf("https://other.example/"));
        assertNull(headersOf("https://xapi.example/"));
        Map<String, String> own = new HashMap<>();
        own.put("A", "1");
        // For a host that isn't listed, the caller's own headers pass through unchanged.
        webView.loadUrl("https://other.example/", own);
        assertEquals(own, shadowOf(webView).getLastAdditionalHttpHeaders());
        // For a listed host, the caller's and the registered headers are merged into two entries,
        // and the caller's map is left with its one entry.
        webView.loadUrl("https://api.example/", own);
        assertEquals(2, shadowOf(webView).getLastAdditionalHttpHeaders().size());
        assertEquals(1, own.size());
        // A listed host with no caller headers receives exactly the registered ones.
        assertEquals(Collections.singletonMap("X-Token", "t1"), headersOf("https://api.example/"));
    }

    @Test
    public void eachCallbackListFiresOncePerEvent() {
        final List<String> events = new ArrayList<>();
        controller.addOnReceivedErrorCallback(new OnReceivedErrorCallback() {
            @Override
            public void onReceivedError(WebView view, WebResourceError error, String failingUrl, WebResourceRequest request) {
                events.add("error " + error.getErrorCode() + " " + error.getDescription());
            }
        });
        controller.addOnShouldOverrideUrlLoadingCallback(new OnShouldOverrideUrlLoadingCallback() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                events.add("override " + url);
                // Returns true only for app: URLs; the two asserts below show that the client's
                // result follows this callback.
                return url.startsWith("app:");
            }
        });
        controller.addOnWebPageLoadCallback(new OnWebPageLoadCallback() {
            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) { events.add("start"); }
            @Override public void onPageFinished(WebView view, String url) { events.add("finish"); }
            @Override public void onProgressChanged(WebView view, int newProgress) { events.add("progress " + newProgress); }
        });
        OnReceivedTitleCallback title = new OnReceivedTitleCallback() {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                events.add("title " + t);
            }
        };
        controller.addOnReceivedTitleCallback(title);
        // The same listener is also set as the single title callback; both paths fire, which gives
        // two title entries.
        controller.setReceivedTitleCallback(title);
        controller.addOnLoadResourceCallback(new OnLoadResourceCallback() {
            @Override public void onLoadResource(WebView view, String url) { events.add("resource"); }
        });
        controller.addOnPageCommitVisibleCallback(new OnPageCommitVisibleCallback() {
            @Override public void onPageCommitVisible(WebView view, String url) { events.add("visible"); }
        });
        controller.addOnReceivedHttpErrorCallback(new OnReceivedHttpErrorCallback() {
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                events.add("http " + response.getStatusCode());
            }
        });
        controller.addOnClickCallback(new OnClickCallback() {
            @Override public boolean onClick(View v) { events.add("click"); return true; }
        });
        controller.addOnLongClickCallback(new OnLongClickCallback() {
            @Override public boolean onLongClick(View v) { events.add("long"); return true; }
        });
        WebViewClient client = controller.getWebViewClient();
        WebChromeClient chrome = controller.getWebChromeClient();

        // The callback must receive the error code and description as given, here -2 and offline.
        client.onReceivedError(webView, request("http://a.example/"), new WebResourceError() {
            @Override public int getErrorCode() { return -2; }
            @Override public CharSequence getDescription() { return "offline"; }
        });
        assertTrue(client.shouldOverrideUrlLoading(webView, request("app:open")));
        assertFalse(client.shouldOverrideUrlLoading(webView, request("http://b.example/")));
        client.onPageStarted(webView, "http://a.example/", null);
        chrome.onProgressChanged(webView, 50);
        client.onPageFinished(webView, "http://a.example/");
        chrome.onReceivedTitle(webView, "T");
        client.onLoadResource(webView, "http://a.example/x.png");
        client.onPageCommitVisible(webView, "http://a.example/");
        WebResourceResponse response = new WebResourceResponse("text/html", "utf-8", 404, "Not Found",
                null, new ByteArrayInputStream(new byte[0]));
        client.onReceivedHttpError(webView, request("http://a.example/"), response);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, which must reach the click
        // callbacks.
        webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The long-click listener the controller installs returns the callback's true.
        assertTrue(shadowOf(webView).getOnLongClickListener().onLongClick(webView));

        // The log must follow the firing order, with each event once except the title, which is
        // registered twice.
        assertEquals(java.util.Arrays.asList("error -2 offline", "override app:open", "override http://b.example/",
                "start", "progress 50", "finish", "title T", "title T", "resource", "visible", "http 404",
                "click", "long"), events);
    }

    @Test
    public void supportCallbackReplacesDefaultHandling() {
        final List<String> events = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() { events.add("proceed"); }
            @Override public void cancel() { events.add("cancel"); }
        };
        // A null error is passed in; the callbacks here never read it.
        SslError error = null;
        controller.getWebViewClient().onReceivedSslError(webView, handler, error);
        assertEquals(Collections.singletonList("cancel"), events);

        controller.setSupportReceivedSslErrorCallback(new SupportReceivedSslErrorCallback() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler h, SslError e) {
                events.add("ssl callback");
                h.proceed();
            }
        });
        controller.getWebViewClient().onReceivedSslError(webView, handler, error);
        assertEquals(java.util.Arrays.asList("cancel", "ssl callback", "proceed"), events);

        controller.setSupportDownloadCallback(new SupportDownloadCallback() {
            @Override
            public void onDownloadStart(String url, String ua, String disposition, String mimetype, long length) {
                events.add("download " + url + " " + length);
            }
        });
        // The download listener installed on the WebView must forward the URL and the content
        // length to the support callback.
        shadowOf(webView).getDownloadListener().onDownloadStart("http://a.example/f.zip", "ua", "", "application/zip", 9);
        // Index 3 comes right after the three SSL entries.
        assertEquals("download http://a.example/f.zip 9", events.get(3));
    }
}
