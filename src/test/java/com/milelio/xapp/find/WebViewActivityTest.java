/*
 * Starts WebViewActivity with a url extra and an optional title extra, and checks it through its
 * WebView shadow and the WebChromeClient held by mController. The tests cover how the title bar
 * picks its text, going back through the back icon, the close label and the back key, and the file
 * chooser path from onShowFileChooser through an ACTION_CHOOSER result back to the page's
 * ValueCallback. They also cover the fullscreen custom view and its orientation changes. Each test
 * builds a fresh activity. setCanGoBack on the shadow decides whether going back moves through
 * history or finishes the activity.
 */
package com.milelio.xapp.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static WebViewActivity start(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://page.example/a");
        // Without a title extra, the activity is expected to take the title the page reports.
        if (title != null) {
            intent.putExtra("title", title);
        }
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebView web(WebViewActivity a) {
        return (WebView) a.findViewById(R.id.webview);
    }

    private static String titleText(WebViewActivity a) {
        return ((TextView) a.findViewById(R.id.center_txt)).getText().toString();
    }

    @Test
    public void loadsUrlWithAppUserAgentAndShowsGivenTitle() {
        WebViewActivity a = start("活动");
        WebView webView = web(a);
        assertEquals("http://page.example/a", shadowOf(webView).getLastLoadedUrl());
        // The app's tag is appended to the user agent; only the suffix is checked, so the rest of
        // the string may vary.
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" xapp/1.0"));
        assertEquals("活动", titleText(a));
        // A title given in the intent wins over the one the page reports.
        a.mController.getWebChromeClient().onReceivedTitle(webView, "Page");
        assertEquals("活动", titleText(a));
    }

    @Test
    public void withoutTitleShowsFirstPageTitle() {
        WebViewActivity a = start(null);
        a.mController.getWebChromeClient().onReceivedTitle(web(a), "First");
        // Only the first reported title is kept; Second arrives later and is ignored.
        a.mController.getWebChromeClient().onReceivedTitle(web(a), "Second");
        assertEquals("First", titleText(a));
    }

    @Test
    public void backIconGoesBackThenShowsCloseThenFinishes() {
        WebViewActivity a = start("t");
        ShadowWebView shadow = shadowOf(web(a));
        View close = a.findViewById(R.id.left_txt);
        // The close label starts hidden and appears once going back has moved through history.
        assertEquals(View.GONE, close.getVisibility());
        shadow.setCanGoBack(true);
        a.findViewById(R.id.left_res).performClick();
        // With history present, the back icon calls goBack once and keeps the activity open.
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(View.VISIBLE, close.getVisibility());
        assertFalse(a.isFinishing());
        shadow.setCanGoBack(false);
        a.findViewById(R.id.left_res).performClick();
        // With no history left, the same icon finishes the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void closeFinishes() {
        WebViewActivity a = start("t");
        // Close finishes the activity even while history remains.
        shadowOf(web(a)).setCanGoBack(true);
        a.findViewById(R.id.left_txt).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backKeyGoesBackInHistoryFirst() {
        WebViewActivity a = start("t");
        ShadowWebView shadow = shadowOf(web(a));
        shadow.setCanGoBack(true);
        // The back key behaves like the back icon: first goBack, which reveals close, and then
        // finish once no history remains.
        a.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(a.isFinishing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.left_txt).getVisibility());
        shadow.setCanGoBack(false);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void fileInputOpensChooserAndResultReachesPage() {
        WebViewActivity a = start("t");
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "Chooser";
        // Gives the package manager an activity for ACTION_CHOOSER so that starting the chooser
        // resolves.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        final List<Uri[]> received = new ArrayList<>();
        // Kept in a mutable array so the third round can change the accept type that the params
        // report.
        final String[] accept = {"image/*"};
        ValueCallback<Uri[]> page = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                received.add(value);
            }
        };
        // createIntent returns null, so the picker the activity wraps in the chooser must be built
        // from getAcceptTypes, as the type assertions check.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return accept.clone(); }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
        WebChromeClient chrome = a.mController.getWebChromeClient();

        // Returning true means the activity has taken the page's callback and will answer it.
        assertTrue(chrome.onShowFileChooser(web(a), page, params));
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent picker = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", picker.getType());
        Uri file = Uri.parse("content://docs/1");
        // OK with a data uri delivers a one-element array holding that uri.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(1, received.size());
        assertEquals(file, received.get(0)[0]);

        assertTrue(chrome.onShowFileChooser(web(a), page, params));
        started = shadowOf(a).getNextStartedActivityForResult();
        // Cancelling still calls the page's callback, with null.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, received.size());
        assertEquals(null, received.get(1));

        accept[0] = "";
        assertTrue(chrome.onShowFileChooser(web(a), page, params));
        started = shadowOf(a).getNextStartedActivityForResult();
        picker = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("*/*", picker.getType());
        // RESULT_OK without a data uri also answers with null.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals(3, received.size());
        assertEquals(null, received.get(2));
    }

    @Test
    public void fullscreenVideoShowsAndHidesAndRestoresOrientation() {
        WebViewActivity a = start("t");
        WebView webView = web(a);
        View video = new View(a);
        // Counts onCustomViewHidden calls; hiding must call it exactly once.
        final int[] hidden = {0};
        WebChromeClient.CustomViewCallback callback = new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0]++;
            }
        };
        // Saved so the test can check that hiding restores the orientation requested before.
        int requested = a.getRequestedOrientation();
        // A copy of the configuration, edited and passed to onConfigurationChanged by hand to
        // report each rotation.
        Configuration config = new Configuration(a.getResources().getConfiguration());

        // Showing a custom view adds it to the content frame, hides the WebView and requests
        // landscape.
        a.mController.getWebChromeClient().onShowCustomView(video, callback);
        assertEquals(a.findViewById(android.R.id.content), video.getParent());
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        a.onConfigurationChanged(config);
        int flags = a.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

        // Hiding reverses each step: the view is removed, the WebView shows again, the callback
        // runs once, the orientation is restored, and after the portrait change the fullscreen
        // flag is cleared.
        a.mController.getWebChromeClient().onHideCustomView();
        assertEquals(null, video.getParent());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(1, hidden[0]);
        assertEquals(requested, a.getRequestedOrientation());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        a.onConfigurationChanged(config);
        flags = a.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(0, flags & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
