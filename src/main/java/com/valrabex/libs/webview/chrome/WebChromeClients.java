/*
 * Composite chrome client that passes each event to the clients registered through
 * addWebChromeClient, in the order they were added. Events with no result (title, progress, custom
 * views) reach every client. Events returning a boolean stop at the first client that returns true
 * and report false when none does, so WebView falls back to its default handling. File chooser
 * calls reach only BaseWebChromeClient instances. Callbacks not overridden here, such as console
 * messages, keep the WebChromeClient defaults and are not forwarded.
 */
package com.valrabex.libs.webview.chrome;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class WebChromeClients extends WebChromeClient {

    /**
     * Five is only the starting capacity, and the list grows as clients are added; nothing removes
     * a client.
     */
    List<WebChromeClient> clients = new ArrayList<WebChromeClient>(5);

    @Override
    public void onReceivedTitle(WebView view, String title) {
        for (WebChromeClient client : clients) {
            client.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        for (WebChromeClient client : clients) {
            client.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        for (WebChromeClient client : clients) {
            client.onShowCustomView(view, callback);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        for (WebChromeClient client : clients) {
            client.onShowCustomView(view, requestedOrientation, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        for (WebChromeClient client : clients) {
            client.onHideCustomView();
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // For example, with [JsChromeClient, BaseWebChromeClient] the first client toasts the
        // alert and returns true, so the second never sees it.
        for (WebChromeClient client : clients) {
            if (client.onJsAlert(view, url, message, result))
                return true;
        }
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        for (WebChromeClient client : clients) {
            if (client.onJsConfirm(view, url, message, result))
                return true;
        }
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        for (WebChromeClient client : clients) {
            if (client.onJsPrompt(view, url, message, defaultValue, result))
                return true;
        }
        return false;
    }

    /**
     * Unlike the boolean events, this goes to every BaseWebChromeClient in the list, and each
     * OpenFileChromeClient among them opens its own picker.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        for (WebChromeClient client : clients) {
            if (client instanceof BaseWebChromeClient) {
                ((BaseWebChromeClient) client).openFileChooser(uploadMsg);
            }
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        for (WebChromeClient client : clients) {
            if (client instanceof BaseWebChromeClient)
            ((BaseWebChromeClient) client).openFileChooser(uploadMsg, acceptType);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        for (WebChromeClient client : clients) {
            if (client instanceof BaseWebChromeClient)
            ((BaseWebChromeClient) client).openFileChooser(uploadMsg, acceptType, capture);
        }
    }

    @RequiresApi(api = 21)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // An OpenFileChromeClient returns true once its picker starts, which ends the loop; a
        // plain BaseWebChromeClient returns false and lets the next client try.
        for (WebChromeClient client : clients) {
            if (client.onShowFileChooser(webView, filePathCallback, fileChooserParams))
                return true;
        }
        return false;
    }

    /**
     * The order of calls sets priority: clients added earlier get the first chance to return true
     * on boolean events.
     */
    public void addWebChromeClient(WebChromeClient client) {
        clients.add(client);
    }

}
