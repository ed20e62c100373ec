/*
 * Checks that WebChromeClients passes each WebChromeClient callback on to its registered clients:
 * title, JS bridge, fullscreen video, file chooser and a recording client. Events go into one
 * shared list, so the assertions check both delivery and order. The file client is kept in its own
 * variable because activity results are fed to it directly rather than through the composite.
 */
package com.valrabex.libs.webview.chrome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.milelio.shanpao.webviewlib.webview.jsbridge.WebViewJavascriptBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowJsPromptResult;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebChromeClientsTest {

    @Test
    public void passesEachEventToItsParts() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        WebView webView = new WebView(activity);
        activity.setContentView(webView);
        final List<String> events = new ArrayList<>();
        // The bridge handler records the data it receives, which lets the prompt path be traced
        // into the shared list.
        WebViewJavascriptBridge bridge = new WebViewJavascriptBridge(activity, webView, new WebViewJavascriptBridge.WVJBHandler() {
            @Override
            public void handle(String data, WebViewJavascriptBridge.WVJBResponseCallback cb) {
                events.add("bridge " + data);
            }
        });
        OpenFileChromeClient files = new OpenFileChromeClient(activity);
        WebChromeClients clients = new WebChromeClients();
        clients.addWebChromeClient(new TitleChromeClient());
        clients.addWebChromeClient(new JsChromeClient(bridge));
        clients.addWebChromeClient(new VideoChromeClient(activity, webView));
        clients.addWebChromeClient(files);
        clients.addWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                events.add("title " + title);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                events.add("confirm " + message);
                return true;
            }
        });

        clients.onReceivedTitle(webView, "T");
        // A prompt whose message is JSON with a "data" field reaches the bridge handler as "hi",
        // and the composite reports it as handled.
        assertTrue(clients.onJsPrompt(webView, "http://a.example/", "{\"data\":\"hi\"}", "", ShadowJsPromptResult.newInstance()));
        assertTrue(clients.onJsConfirm(webView, "http://a.example/", "ok?", ShadowJsPromptResult.newInstance()));
        // The title reaches the recording client, the prompt reaches the bridge, and the confirm
        // reaches the recording client, in that order.
        assertEquals("[title T, bridge hi, confirm ok?]", events.toString());

        View video = new View(activity);
        // Showing a custom view adds it to the activity's content frame and hides the WebView.
        clients.onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                events.add("hidden");
            }
        });
        assertEquals(activity.findViewById(android.R.id.content), video.getParent());
        assertEquals(View.GONE, webView.getVisibility());
        // Hiding restores the WebView and calls the stored callback, which becomes the fourth
        // recorded event.
        clients.onHideCustomView();
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals("hidden", events.get(3));

        // Registers an activity that answers an openable image ACTION_OPEN_DOCUMENT intent, so the
        // chooser launch can be observed.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "docs";
        picker.activityInfo.name = "Picker";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"), picker);
        final List<Uri> picked = new ArrayList<>();
        clients.openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                picked.add(value);
            }
        }, "*/*");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        assertEquals("image/*", started.intent.getType());
        Uri image = Uri.parse("content://docs/img");
        // The result goes straight to the file client, and the single-Uri callback receives the
        // returned data exactly once.
        files.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(1, picked.size());
        assertEquals(image, picked.get(0));

        final List<Uri[]> many = new ArrayList<>();
        // With null chooser params and a result intent that has no data, the array callback gets
        // null.
        files.onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                many.add(value);
            }
        }, null);
        files.onActivityResult(1001, Activity.RESULT_OK, new Intent());
        assertEquals(1, many.size());
        assertNull(many.get(0));
    }
}
