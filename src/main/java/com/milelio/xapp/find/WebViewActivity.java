/*
 * Shows one web page in an AdvancedWebView under a title bar. The URL and optional title come from
 * intent extras and the views are bound. handleData then creates a WebViewController, which adds
 * to the user agent and fills the header from the page title when none was given, and then loads
 * the URL. The back icon and back key step back through page history before finishing, and reveal
 * a close text that exits at once. Lifecycle, configuration and activity-result calls go to the
 * controller, so they rely on handleData having created it.
 */
package com.milelio.xapp.find;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelio.baseui.LayoutTitle;
import com.milelio.shanpao.webviewlib.webview.AdvancedWebView;
import com.milelio.shanpao.webviewlib.webview.WebViewController;
import com.milelio.shanpao.webviewlib.webview.inter.OnReceivedTitleCallback;
import com.milelio.shanpao.webviewlib.webview.inter.OnWebPageLoadCallback;
import com.milelio.xapp.libs.base.XActivity;

public class WebViewActivity extends XActivity implements View.OnClickListener{
    /**
     * Both come from the launching intent. title stays null when it is absent, which lets the
     * page's own title fill the header later.
     */
    private String url, title;
    private AdvancedWebView webview;
    private ImageView left_res;
    private TextView left_txt;
    private TextView center_txt;
    /**
     * Created in initDataParent. Lifecycle, activity-result and back-key handling all pass through
     * it.
     */
    protected WebViewController mController;
    @Override
    public Object getContentView() {
        return R.layout.activity_webview;
    }

    @Override
    public void handleIntent() {
        // With no extras, url stays null and is handed to loadUrl as null.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return;
        if (bundle.containsKey("url"))
            url = bundle.getString("url");
        if (bundle.containsKey("title"))
            title = bundle.getString("title");
    }

    @Override
    public void bindViews() {
        LayoutTitle layoutTitle = new LayoutTitle(this);
        // The back icon and the close text both send their clicks to onClick, which tells them
        // apart by view id.
        layoutTitle.setLeft_res(R.drawable.back).setLeft_resOnClick(this)
        .setLeft_resOnClick(this).setLeft_txt(R.string.close)
                .setLeft_txtOnClick(this);
        webview = (AdvancedWebView) findViewById(R.id.webview);
        left_res = (ImageView) findViewById(R.id.left_res);
        left_txt = (TextView) findViewById(R.id.left_txt);
        center_txt = (TextView) findViewById(R.id.center_txt);

        // The close text starts hidden and appears only after a step back within page history.
        left_txt.setVisibility(View.GONE);

        // A title passed by the caller takes precedence; when it is empty, the header waits for
        // onReceivedTitle.
        if (!TextUtils.isEmpty(title)) {
            center_txt.setText(title);
        }
    }

    @Override
    public void handleData() {
        // The controller and its callbacks are set up before loadUrl starts the first load.
        initDataParent();
        webview.loadUrl(url);
    }
    protected void initDataParent() {
        mController = new WebViewController(this, webview);
        mController.appendUserAgent("xapp/1.0");

        mController.addOnReceivedTitleCallback(new OnReceivedTitleCallback() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The header fills only while the field is empty. Once the first received title is
                // stored, later pages' titles no longer change it.
                if(TextUtils.isEmpty(WebViewActivity.this.title)) {
                    WebViewActivity.this.title = title;
                    if(center_txt!=null) {
                        center_txt.setText(WebViewActivity.this.title);
                    }
                }
            }
        });
        mController.addOnWebPageLoadCallback(new OnWebPageLoadCallback() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

            }
            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back icon goes back one page when history allows and shows the close text; otherwise
        // it finishes. The close text always finishes.
        if(id == R.id.left_res){
            if(webview!=null && webview.canGoBack()){
                webview.goBack();
                if(left_txt!=null) {
                    left_txt.setVisibility(View.VISIBLE);
                }
            } else {
                finish();
            }
        } else if(id == R.id.left_txt){
            finish();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        mController.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mController.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mController.onDestroy();
    }
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mController.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed() {
        // The back key steps back in the page history first, like the title bar's back icon.
        if (mController.onBackPressed()) {
            // A true result is taken as the controller having handled the key by going back a
            // page, so the close text is shown as in onClick.
            if (left_txt != null) {
                left_txt.setVisibility(View.VISIBLE);
            }
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mController.onConfigurationChanged(newConfig);
    }
}
