/*
 * Wraps one AdvancedWebView in a controller that applies default settings, installs its own
 * WebViewClient and WebChromeClient, and turns their events into calls on registered callbacks.
 * Construction runs in a fixed order: the callback lists are created, the controller is handed to
 * the view, both clients are installed, default settings are applied, and finally the built-in
 * modules are created and registered as ordinary callbacks. Events with many listeners (page load,
 * title, errors, clicks, configuration, activity results) loop over lists in registration order.
 * Events with one handler (JavaScript dialogs, new windows, SSL errors, video, file choosing) go
 * to a single replaceable callback, and when that is null the code uses the default client
 * behaviour or a fixed fallback. Extra HTTP headers and the domains they apply to are kept here
 * and merged in by loadUrl, while the host activity forwards its lifecycle, back key,
 * configuration and activity-result calls to the matching public methods.
 */
package com.milelio.shanpao.webviewlib.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.support.annotation.ColorRes;
import android.support.annotation.RequiresApi;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milelio.shanpao.webviewlib.webview.inter.OnActivityResultCallback;
import com.milelio.shanpao.webviewlib.webview.inter.OnClickCallback;
import com.milelio.shanpao.webviewlib.webview.inter.OnConfigurationChangedCallback;
import com.milelio.shanpao.webviewlib.webview.inter.OnLoadResourceCallback;
import com.milelio.shanpao.webviewlib.webview.inter.OnLongClickCallback;
import com.milelio.shanpao.webviewlib.webview.inter.OnPageCommitVisibleCallback;
import com.milelio.shanpao.webviewlib.webview.inter.OnReceivedErrorCallback;
import com.milelio.shanpao.webviewlib.webview.inter.OnReceivedHttpErrorCallback;
import com.milelio.shanpao.webviewlib.webview.inter.OnReceivedTitleCallback;
import com.milelio.shanpao.webviewlib.webview.inter.OnShouldOverrideUrlLoadingCallback;
import com.milelio.shanpao.webviewlib.webview.inter.OnWebPageLoadCallback;
import com.milelio.shanpao.webviewlib.webview.inter.SupportConsoleMessageCallback;
import com.milelio.shanpao.webviewlib.webview.inter.SupportDefaultVideoPosterCallback;
import com.milelio.shanpao.webviewlib.webview.inter.SupportDownloadCallback;
import com.milelio.shanpao.webviewlib.webview.inter.SupportGeolocationPermissionsCallback;
import com.milelio.shanpao.webviewlib.webview.inter.SupportJsAlertCallback;
import com.milelio.shanpao.webviewlib.webview.inter.SupportJsBeforeUnloadCallback;
import com.milelio.shanpao.webviewlib.webview.inter.SupportJsConfirmCallback;
import com.milelio.shanpao.webviewlib.webview.inter.SupportJsPromptCallback;
import com.milelio.shanpao.webviewlib.webview.inter.SupportNewWindowCallback;
import com.milelio.shanpao.webviewlib.webview.inter.SupportOpenFileManagerCallback;
import com.milelio.shanpao.webviewlib.webview.inter.SupportReceivedSslErrorCallback;
import com.milelio.shanpao.webviewlib.webview.inter.SupportVideoFullScreenCallback;
import com.milelio.shanpao.webviewlib.webview.inter.SupportVideoLoadingProgressViewCallback;
import com.milelio.shanpao.webviewlib.webview.module.FileUploadModule;
import com.milelio.shanpao.webviewlib.webview.module.FullScreenVideoModule;
import com.milelio.shanpao.webviewlib.webview.module.HitResultModule;
import com.milelio.shanpao.webviewlib.webview.module.JsBridgeModule;
import com.milelio.shanpao.webviewlib.webview.module.OptimizeLoadImageModule;
import com.milelio.shanpao.webviewlib.webview.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The controller is also the WebView's long-click listener; it registers itself during
 * construction and fans each long press out to the long-click callback list.
 */
public class WebViewController implements View.OnLongClickListener {

    /**
     * The database sub folder, which is appended to the parent of the files directory of the application.
     */
    protected static final String DATABASES_SUB_FOLDER = "/databases/";
    /**
     * The cache sub folder for the <code>AppCache</code> data, which is appended to the parent of the files
     * directory of the application.
     */
    protected static final String CACHE_SUB_FOLDER = "/bs_cache/";

    /**
     * Kept as given; used for resources, gestures, new Views and the Activity lookup that decides
     * whether fullscreen video is supported.
     */
    private Context mContext;
    private AdvancedWebView mWebView;
    /**
     * Cached from mWebView.getSettings() in setDefaultWebSettings during construction. Most
     * setters below use it directly; only the wide-viewport pair refetch it when it is null.
     */
    private WebSettings mWebSettings;

    /**
     * Both clients are created once by the generate methods and kept here so getters can return
     * the exact instances installed on the view.
     */
    protected WebViewClient mWebViewClient;
    protected WebChromeClient mWebChromeClient;

    /**
     * Set to the file-upload module by initModules, so file chooser requests reach that module
     * unless a caller replaces it.
     */
    protected SupportOpenFileManagerCallback mSupportOpenFileManagerCallback;
    /**
     * A single title listener called after every list entry in onReceivedTitle; it is separate
     * from mOnReceivedTitleCallbackList.
     */
    protected OnReceivedTitleCallback mReceivedTitleCallback;

    /**
     * Sent only with http or https loads that pass the domain filter in loadUrl; a key added again
     * replaces the earlier value.
     */
    protected final Map<String, String> mHttpHeaders = new HashMap<>();  // 网络请求头参数
    /**
     * Holds bare host names, not URLs; an empty list means the headers go to every http or https
     * URL. Duplicates are kept because it is a plain ArrayList.
     */
    protected final List<String> mNeedAddHeaderDomain = new ArrayList<>(1);  // 需要添加网络请求头的域名
    protected boolean mCanLoadUrl = true;  // 是否正在导航到一个新的页面

    /**
     * Every list is created in initCallbacks before any client or module can touch it. Adders
     * reject null, and dispatch loops also skip null entries.
     */
    protected List<OnWebPageLoadCallback> mOnWebPageLoadCallbackList;
    protected List<OnActivityResultCallback> mOnActivityResultCallbackList;
    protected List<OnShouldOverrideUrlLoadingCallback> mOnShouldOverrideUrlLoadingCallbackList;
    protected List<OnReceivedTitleCallback> mOnReceivedTitleCallbackList;
    protected List<OnLoadResourceCallback> mOnLoadResourceCallbackList;
    protected List<OnPageCommitVisibleCallback> mOnPageCommitVisibleCallbackList;
    protected List<OnLongClickCallback> mOnLongClickCallbackList;
    protected List<OnClickCallback> mOnClickCallbackList;
    protected List<OnReceivedErrorCallback> mOnReceivedErrorCallbackList;
    protected List<OnReceivedHttpErrorCallback> mOnReceivedHttpErrorCallbackList;
    protected List<OnConfigurationChangedCallback> mOnConfigurationChangedCallbackList;

    /**
     * Read inside the DownloadListener set in initModules at event time, so setting it after
     * construction still takes effect.
     */
    private SupportDownloadCallback mSupportDownloadCallback;
    protected SupportReceivedSslErrorCallback mSupportReceivedSslErrorCallback;
    protected SupportVideoFullScreenCallback mSupportVideoFullScreenCallback;
    protected SupportNewWindowCallback mSupportNewWindowCallback;
    protected SupportJsAlertCallback mSupportJsAlertCallback;
    protected SupportJsConfirmCallback mSupportJsConfirmCallback;
    protected SupportJsPromptCallback mSupportJsPromptCallback;
    protected SupportJsBeforeUnloadCallback mSupportJsBeforeUnloadCallback;
    protected SupportConsoleMessageCallback mSupportConsoleMessageCallback;
    protected SupportVideoLoadingProgressViewCallback mSupportVideoLoadingProgressViewCallback;
    protected SupportDefaultVideoPosterCallback mSupportDefaultVideoPosterCallback;
    protected SupportGeolocationPermissionsCallback mSupportGeolocationPermissionsCallback;

    /**
     * Applied both to the custom view shown for fullscreen video and to the blank loading view
     * from getVideoLoadingProgressView.
     */
    protected Drawable mVideoViewBackground;  // 播放视频时显示在全屏上的背景

    // 模块，在initModules中创建并注册
    protected FileUploadModule mFileUploadModule;
    /**
     * Registered as a page-load callback before the image module, so it sees onPageStarted,
     * onPageFinished and progress first.
     */
    protected JsBridgeModule mJsBridgeModule;
    /**
     * Only created when CommonUtils.getActivity finds an Activity for the context; otherwise
     * fullscreen requests fall to the default WebChromeClient handling unless a callback is set by
     * hand.
     */
    protected FullScreenVideoModule mFullScreenVideoModule;  // 上下文不是Activity时为null
    /**
     * Registered as a long-click callback, so it runs on every long press through onLongClick.
     */
    protected HitResultModule mHitResultModule;
    /**
     * Built from the view's own WebSettings and listening to page load events.
     */
    protected OptimizeLoadImageModule mOptimizeLoadImageModule;

    /**
     * @param context 上下文对象
     * @param webView 用于管理的WebView对象
     */
    public WebViewController(Context context, AdvancedWebView webView) {
        // Everything, including module creation, happens inside this call, so the controller is
        // fully wired when the constructor returns.
        initWebView(context, webView);
    }

    /**
     * 初始化WebView
     *
     * @param context 上下文对象
     * @param webView 用于管理的WebView对象
     */
    private void initWebView(Context context, AdvancedWebView webView) {
        // Both fields must be set before anything else, because the clients, settings and modules
        // all read them.
        mContext = context;
        mWebView = webView;
        // Makes the WebView able to take focus from touch as well as keys, which text inputs in
        // pages need for the soft keyboard.
        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);
        mWebView.setSaveEnabled(true);

        // Has to run before the clients and modules exist: the clients iterate these lists on
        // every event and initModules adds to them; a null list would throw.
        initCallbacks();

        // Gives the view a back-reference to this controller before the clients are installed.
        mWebView.setWebViewController(this);

        // 设置浏览器客户端对象
        mWebView.setWebViewClient(generateWebViewClient());
        // Both clients are generated and installed once here; generateWebChromeClient is public,
        // but a later call only replaces the stored field and does not install the new client.
        mWebView.setWebChromeClient(generateWebChromeClient());

        // 设置默认的WebView配置
        setDefaultWebSettings();

        // 设置WebView长按事件监听
        mWebView.setOnLongClickListener(this);
    }

    /**
     * 初始化回调集合
     */
    private void initCallbacks() {
        // Each list starts with capacity 1, as most events are expected to have few listeners;
        // lists still grow as needed.
        mOnWebPageLoadCallbackList = new ArrayList<>(1);
        mOnActivityResultCallbackList = new ArrayList<>(1);
        mOnShouldOverrideUrlLoadingCallbackList = new ArrayList<>(1);
        mOnReceivedTitleCallbackList = new ArrayList<>(1);
        mOnLoadResourceCallbackList = new ArrayList<>(1);
        mOnPageCommitVisibleCallbackList = new ArrayList<>(1);
        mOnLongClickCallbackList = new ArrayList<>(1);
        mOnClickCallbackList = new ArrayList<>(1);
        mOnReceivedErrorCallbackList = new ArrayList<>(1);
        mOnReceivedHttpErrorCallbackList = new ArrayList<>(1);
        mOnConfigurationChangedCallbackList = new ArrayList<>(1);
    }

    /**
     * 设置默认的WebView配置
     */
    @SuppressLint({"SetJavaScriptEnabled", "ObsoleteSdkInt"})
    protected void setDefaultWebSettings() {

        // 初始化配置对象
        mWebSettings = mWebView.getSettings();

        // 公共
        String filesDir = mContext.getApplicationContext().getFilesDir().getPath();

        // 配置应用的缓存数据
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            mWebSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        // Takes the parent of the files directory and appends the cache folder, e.g.
        // "/x/app/files" keeps "/x/app" and becomes "/x/app/bs_cache/". A path without a separator
        // would make lastIndexOf return -1 and substring throw.
        String cacheDirPath = filesDir.substring(0, filesDir.lastIndexOf(File.separator)) + CACHE_SUB_FOLDER;
        mWebSettings.setAppCachePath(cacheDirPath);
        mWebSettings.setAppCacheEnabled(true);

        // 设置是否支持JavaScript脚本的执行
        mWebSettings.setJavaScriptEnabled(true);
        // 配置浏览器Cookie
        setCookiesEnabled(true);
        // Called only after mWebSettings is assigned above, since setMixedContentMode and
        // setAllowAccessFromFileUrls write to that field.
        setMixedContentMode(true);

        // 设置WebView使用宽视口
        mWebSettings.setUseWideViewPort(true);
        // Pinch zoom stays possible while the on-screen zoom buttons stay hidden, since built-in
        // controls are off and display controls are off on newer releases.
        mWebSettings.setSupportZoom(true);// 设置是否支持变焦，如果支持可以设置为true
        mWebSettings.setBuiltInZoomControls(false);// 设置是否使用其内置的变焦机制，这个是启用下面的setDisplayZoomControls
        // 的前提条件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebSettings.setDisplayZoomControls(false); // 是否显示特征缩放
        }

        // 默认拒绝file URL中的JavaScript访问其他file URL及任意来源的内容，需要时可通过setAllowAccessFromFileUrls开启
        setAllowAccessFromFileUrls(false);

        // 启用WebView的数据库存储Api，默认为false
        mWebSettings.setDatabaseEnabled(true);
        // 判断当前手机版本是否小于19
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Same parent-of-files derivation as the cache path, e.g. "/x/app/files" gives
            // "/x/app/databases/"; only applied below KitKat.
            String databasePath = filesDir.substring(0, filesDir.lastIndexOf(File.separator)) + DATABASES_SUB_FOLDER;
            mWebSettings.setDatabasePath(databasePath);
        }

        // 设置是否需要DOM存储API
        mWebSettings.setDomStorageEnabled(true);

        // 设置是否启用应用程序的Webview能够使用一个定位API。
        mWebSettings.setGeolocationEnabled(true);
        // 设置地理位置权限数据库的路径
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Below Nougat the geolocation permission database is placed straight in the files
            // directory; from Nougat on the path is not set here.
            mWebSettings.setGeolocationDatabasePath(mContext.getApplicationContext().getFilesDir().getPath());
        }

        // Both settings are only touched below Jelly Bean MR2; on newer releases they are left at
        // the platform default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebSettings.setSavePassword(false);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        // Removes three named JavaScript interfaces so pages cannot reach them; this must come
        // before any module adds its own bridge objects.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");

        // Runs last so modules see a view whose settings, clients and callback lists are already
        // in place. Because it runs inside the constructor, a subclass override executes before
        // that subclass's own field initializers.
        initModules();
    }

    /**
     * 初始化模块
     */
    protected void initModules() {

        // 设置WebView的触摸事件监听
        final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(mContext, new GestureDetector.SimpleOnGestureListener() {

            // Fires once per completed single tap, not on scrolls or long presses, which
            // GestureDetector classifies separately.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                boolean isClickConsumed = false;
                // Callbacks run in registration order and the first one returning true stops the
                // loop; later callbacks are not called for that tap.
                for (OnClickCallback onClickCallback : mOnClickCallbackList) {
                    boolean result = false;
                    if (onClickCallback != null) {
                        result = onClickCallback.onClick(mWebView);
                    }
                    if (result) {
                        isClickConsumed = true;
                        break;
                    }
                }
                // Returning the detector's result from the touch listener below means a consumed
                // tap also stops the WebView from seeing that touch event.
                if (isClickConsumed) {
                    return true;
                } else {
                    return super.onSingleTapUp(e);
                }
            }
        });
        // The listener returns whatever the detector returns; for events such as a down press the
        // base SimpleOnGestureListener returns false, so ordinary touches still reach the WebView.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };
        mWebView.setOnTouchListener(onTouchListener);

        // Download events carry no list: one callback at most, and with none set the download is
        // ignored.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                if (mSupportDownloadCallback != null) {
                    mSupportDownloadCallback.onDownloadStart(url, userAgent, contentDisposition,
                            mimetype, contentLength);
                }
            }
        });

        // 创建各模块，并为它实现的回调注册（这里仍在构造函数中，只用getContext()、getWebView()和this）
        mFileUploadModule = new FileUploadModule(getContext(), this);
        // FileUploadModule becomes the single file-manager handler; a later
        // setOpenFileManagerCallback replaces it.
        setOpenFileManagerCallback(mFileUploadModule);

        // The bridge module gets the view and controller directly and then listens to page loads.
        mJsBridgeModule = new JsBridgeModule(getContext(), getWebView(), this);
        addOnWebPageLoadCallback(mJsBridgeModule);

        // Fullscreen video needs an Activity with its content view already set.
        Activity activity = CommonUtils.getActivity(getContext());
        // A context without a reachable Activity, such as an application context, leaves
        // mFullScreenVideoModule null.
        if (activity != null) {
            // The module handles both showing/hiding the custom view and configuration changes, so
            // it is registered under both hooks.
            mFullScreenVideoModule = new FullScreenVideoModule(activity, getWebView());
            setSupportVideoFullScreenCallback(mFullScreenVideoModule);
            addOnConfigurationChangedCallback(mFullScreenVideoModule);
        }

        // Needs no context or view here; everything it uses arrives as the View passed to
        // onLongClick.
        mHitResultModule = new HitResultModule();
        addOnLongClickCallback(mHitResultModule);

        // Gets the same WebSettings object mWebSettings refers to, so its changes affect the
        // controller's settings too.
        mOptimizeLoadImageModule = new OptimizeLoadImageModule(getWebView().getSettings());
        addOnWebPageLoadCallback(mOptimizeLoadImageModule);
    }

    /**
     * 获取上下文对象
     *
     * @return 上下文对象
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 获取WebView对象
     *
     * @return WebView对象
     */
    public AdvancedWebView getWebView() {
        return mWebView;
    }

    /**
     * 设置进入网页全屏播放视频时，显示在背景上的背景
     *
     * @param background 要显示在背景上的背景
     */
    public void setVideoViewBackground(Drawable background) {
        mVideoViewBackground = background;
    }

    /**
     * 是否正在导航到一个新的页面
     *
     * @return 是否正在导航到一个新的页面
     */
    public boolean isCanLoadUrl() {
        return mCanLoadUrl;
    }

    /**
     * 设置是否正在导航到一个新的页面
     *
     * @param canLoadUrl 是否正在导航到一个新的页面
     */
    public void setCanLoadUrl(boolean canLoadUrl) {
        mCanLoadUrl = canLoadUrl;
    }

    /**
     * 设置WebView的背景
     *
     * @param resid Resource id of a background.
     */
    public void setBackgroundColor(@ColorRes int resid) {
        // Resolves the colour resource against the context's theme, so themed colour resources
        // give the current theme's value.
        int color = ResourcesCompat.getColor(mContext.getResources(), resid, mContext.getTheme());
        mWebView.setBackgroundColor(color);
    }

    /**
     * 设置是否应该启用对“viewport” HTML元标记的支持，或者应该使用该布局的默认启发式方法。
     *
     * @param use whether to enable support for the “viewport” HTML meta tag
     */
    public void setUseWideViewPort(boolean use) {
        // Refetching when null lets this work even if setDefaultWebSettings was overridden without
        // assigning mWebSettings.
        if (mWebSettings == null)
            mWebSettings = mWebView.getSettings();
        mWebSettings.setUseWideViewPort(use);
    }

    /**
     * 如果启用了元“viewport”标记的支持，则获取wide -viewport模式的状态
     *
     * @return true if the WebView is in wide-viewport mode.
     */
    @SuppressWarnings("WeakerAccess")
    public boolean isUseWideViewPort() {
        if (mWebSettings == null)
            mWebSettings = mWebView.getSettings();
        return mWebSettings.getUseWideViewPort();
    }

    /**
     * Enable Cookies.
     * 启用Cookie
     */
    public void setCookiesEnabled(boolean enabled) {
        // CookieManager is process-wide, so this switch affects every WebView in the app, not just
        // the managed one.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(enabled);
        // Third-party cookies are set per WebView and only from Lollipop; on older releases only
        // the global accept flag changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(mWebView, enabled);
        }
    }

    /**
     * 添加需要添加网络请求头的域名
     *
     * @param domain 需要添加网络请求头的域名
     */
    public void addNeedAddHeaderDomain(String domain) {
        // Null is ignored rather than stored, so the loadUrl loop never compares against null.
        if (domain == null) {
            return;
        }
        if (!isNetScheme(domain)) {
            mNeedAddHeaderDomain.add(domain);
        }
    }

    /**
     * 删除需要添加网络请求头的域名
     *
     * @param domain 需要添加网络请求头的域名
     */
    public void removeNeedAddHeaderDomain(String domain) {
        if (domain == null) {
            return;
        }
        // Removes only the first matching entry; a domain added twice needs two removals.
        mNeedAddHeaderDomain.remove(domain);
    }

    /**
     * 是否是网络URL
     *
     * @param string 字符串
     * @return 是否以http://或https://开头
     */
    public static boolean isNetScheme(String string) {
        return (string != null && (string.startsWith("http://") || string.startsWith("https://")));
    }

    /**
     * 为WEB请求添加网络请求头
     *
     * @param key   请求头Key
     * @param value 请求头Value
     */
    public void addHttpHeader(String key, String value) {
        // A null key or value leaves the map unchanged; an existing key gets its value replaced.
        if (key == null || value == null) {
            return;
        }
        mHttpHeaders.put(key, value);
    }

    /**
     * 为WEB请求添加网络请求头
     *
     * @param headers 网络请求头
     */
    public void addHttpHeader(Map<String, String> headers) {
        if (headers == null || headers.isEmpty()) {
            return;
        }
        // Unlike the key/value form, entries are copied as they are, with no null filtering.
        mHttpHeaders.putAll(headers);
    }

    /**
     * 为WEB请求删除网络请求头
     *
     * @param key 请求头Key
     */
    public void removeHttpHeader(String key) {
        if (key == null) {
            return;
        }
        mHttpHeaders.remove(key);
    }

    /**
     * 为WEB请求删除网络请求头
     *
     * @param headers 网络请求头
     */
    public void removeHttpHeader(Map<String, String> headers) {
        if (headers == null || headers.isEmpty()) {
            return;
        }

        // Only the keys of the argument matter; its values are ignored. For stored keys {A, C} and
        // an argument with keys {A, B}, A is removed, B matches nothing and C stays.
        for (String key : headers.keySet()) {
            for (String httpHeadersKey : mHttpHeaders.keySet()) {
                if (httpHeadersKey.equals(key)) {
                    // Removing from a HashMap while its keySet iterator is live makes the next
                    // iterator step throw ConcurrentModificationException, so the inner loop must
                    // stop right after the removal.
                    mHttpHeaders.remove(httpHeadersKey);
                    // 删除后不能继续遍历当前keySet
                    break;
                }
            }
        }
    }

    /**
     * 设置是否启用应用程序的Webview能够使用一个定位API。.
     *
     * @param flag true to enable, false to disable. The default is false.
     */
    public void setGeolocationEnabled(boolean flag) {
        // Relies on mWebSettings already assigned during construction.
        mWebSettings.setGeolocationEnabled(flag);
    }

    /**
     * 给用户追加一句浏览器字符串。
     *
     * @param userAgent 给用户追加一句浏览器字符串
     */
    public void appendUserAgent(String userAgent) {
        // Each call appends again: calling it twice with "App/1" leaves "App/1" twice at the end,
        // separated by spaces.
        userAgent = mWebSettings.getUserAgentString() + " " + userAgent;
        mWebSettings.setUserAgentString(userAgent);
    }

    /**
     * 设置WebView接受被认为是不安全元素
     *
     * @param allow whether to allow the mixed content
     */
    public void setMixedContentMode(boolean allow) {
        // Allowing maps to compatibility mode, not to always-allow; below Lollipop nothing is
        // changed here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(allow ? WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE : WebSettings
                    .MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * 拒绝/允许从file URL中的JavaScript访问其他file URL及任意来源的内容
     *
     * @param allow true表示允许
     */
    public void setAllowAccessFromFileUrls(boolean allow) {
        // Both file-URL access flags always move together; below Jelly Bean these setters are not
        // called at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebSettings.setAllowFileAccessFromFileURLs(allow);
            mWebSettings.setAllowUniversalAccessFromFileURLs(allow);
        }
    }

    /**
     * 清除所有的cookies
     */
    public static void clearAllCookies(Context context) {
        // Static and independent of any controller, since the cookie store is shared by the whole
        // process.
        CookieManager cookieManager = CookieManager.getInstance();
        // Before Lollipop the sync manager must exist before sync can be called, so it is created
        // from the application context first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context.getApplicationContext());
            cookieManager.removeAllCookie();
            // 去通知同步Cookie内容
            CookieSyncManager.getInstance().sync();
        } else {
            // From Lollipop removal is asynchronous; the empty callback only receives the result
            // and does nothing with it.
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    // cookie清理工作已完成
                }
            });
            // Writes the cookie store to disk so the cleared state survives a process restart.
            cookieManager.flush();
        }
    }

    /**
     * 清除WebView缓存
     */
    @SuppressWarnings("unused")
    public void clearCache() {
        // The true argument also clears disk-cached files, and WebView caches are shared across
        // WebViews in the app.
        mWebView.clearCache(true);
    }

    /**
     * 处理返回键：WebView可以后退时后退一页并返回true，否则返回false
     *
     * @return {@code true} 如果WebView回滚到以前的页面，{@code false}如果没有更多页面
     */
    public boolean onBackPressed() {
        // Only one history step is taken per call; a false result tells the caller to handle the
        // back press itself.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 加载一个新的为WEB的URL并设置请求头<p></p>
     *
     * @param url        跳转地址
     * @param httpHeader 请求头
     * @return 返回网络请求头
     */
    Map<String, String> loadUrl(String url, Map<String, String> httpHeader) {
        // 判断加载的是网络网页链接
        if (!TextUtils.isEmpty(url) && isNetScheme(url)) {
            // Only http and https URLs reach this point; any other URL, or an empty one, returns
            // httpHeader as it was passed in.
            Uri uri = Uri.parse(url);
            // Stays false unless a domain matches, so with a non-empty domain list and no match no
            // headers are added.
            boolean isNeedAddHttpHeader = false;
            // An empty domain list means no filtering: every http or https URL gets the stored
            // headers.
            if (!mNeedAddHeaderDomain.isEmpty()) {
                // 遍历需要添加Http请求头的域名集合
                for (String domain : mNeedAddHeaderDomain) {
                    // 对比Host
                    String urlHost = uri.getHost();
                    // A URL whose host cannot be parsed matches no domain, and the loop moves on
                    // to the next entry.
                    if (urlHost != null) {
                        // This matches the host or its subdomains. For example, the domain
                        // "example.com" matches both "example.com" and "m.example.com", but not
                        // "myexample.com". Scanning stops at the first match.
                        isNeedAddHttpHeader = urlHost.equals(domain) || urlHost.endsWith("." + domain);
                        if (isNeedAddHttpHeader) {
                            break;
                        }
                    }
                }
            } else {
                // Reached only when the domain list is empty.
                isNeedAddHttpHeader = true;
            }
            // 集合不为空则为Http请求头添加内容
            if (isNeedAddHttpHeader && !mHttpHeaders.isEmpty()) {
                // Stored headers are only merged when at least one exists, so an empty header map
                // never replaces a null argument.
                if (httpHeader == null) {
                    // When the caller passed null, the returned map is mHttpHeaders itself, not a
                    // copy, so later changes to it show up in the stored headers.
                    httpHeader = mHttpHeaders;
                } else {
                    // putAll overwrites: for a key present in both, the stored header's value
                    // replaces the caller's.
                    httpHeader.putAll(mHttpHeaders);
                }
            }
        }
        // May still be null, for a non-network URL, an unmatched host or no stored headers with a
        // null argument.
        return httpHeader;
    }

    /**
     * 设置下载回调
     *
     * @param callback 下载回调
     */
    public void setSupportDownloadCallback(SupportDownloadCallback callback) {
        // Read at download time by the listener from initModules; null turns downloads into a
        // no-op.
        mSupportDownloadCallback = callback;
    }

    public SupportDownloadCallback getSupportDownloadCallback() {
        return mSupportDownloadCallback;
    }

    // Lifecycle methods

    /**
     * 在你的活动onResume()方法中调用
     * 恢复WebView及其计时器
     */
    @SuppressLint("ObsoleteSdkInt")
    public void onResume() {
        // WebView.onResume only exists from Honeycomb, so older releases rely on resumeTimers
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            mWebView.onResume();
        // resumeTimers acts on the JavaScript timers of every WebView in the process, not only
        // this one.
        mWebView.resumeTimers();
    }

    /**
     * 在你的活动onPause()方法中调用
     * 暂停WebView
     */
    @SuppressLint("ObsoleteSdkInt")
    public void onPause() {
        // Only the view itself is paused here; the process-wide timers are left running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            mWebView.onPause();
    }

    /**
     * 在你的活动onDestroy()方法中调用
     * 确保WebView是摧毁和它的所有资源则被释放
     */
    public void onDestroy() {
        // The parent may be null or not a ViewGroup, making the cast or call throw; either case is
        // caught so that destroy below still runs.
        try {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        } catch (Exception e) {
        }
        // Removing child views first, again inside a catch, means a failure here also cannot stop
        // destroy from being called.
        try {
            mWebView.removeAllViews();
        } catch (Exception e) {
        }
        // After destroy the WebView cannot be used again, so the controller must not be used after
        // this call.
        mWebView.destroy();
    }

    /**
     * 添加接收网页标题改变回调
     *
     * @param callback 接收网页标题改变回调
     */
    public void addOnReceivedTitleCallback(OnReceivedTitleCallback callback) {
        // Duplicates are allowed: adding the same callback twice makes it receive each title
        // twice, and one remove takes away only one copy.
        if (callback == null) {
            return;
        }
        mOnReceivedTitleCallbackList.add(callback);
    }

    /**
     * 移除接收网页标题改变回调
     *
     * @param callback 接收网页标题改变回调
     */
    public void removeOnReceivedTitleCallback(OnReceivedTitleCallback callback) {
        if (callback == null) {
            return;
        }
        mOnReceivedTitleCallbackList.remove(callback);
    }

    /**
     * 添加浏览器重定向监听
     *
     * @param callback 浏览器重定向监听
     */
    public void addOnShouldOverrideUrlLoadingCallback(OnShouldOverrideUrlLoadingCallback callback) {
        if (callback == null) {
            return;
        }
        mOnShouldOverrideUrlLoadingCallbackList.add(callback);
    }

    /**
     * 移除浏览器重定向监听
     *
     * @param callback 浏览器重定向监听
     */
    public void removeOnShouldOverrideUrlLoadingCallback(OnShouldOverrideUrlLoadingCallback callback) {
        if (callback == null) {
            return;
        }
        mOnShouldOverrideUrlLoadingCallbackList.remove(callback);
    }

    /**
     * 调用OnActivityResultCallback回调处理动作(Activity中调用)
     *
     * @param requestCode activity回调的请求码
     * @param resultCode  activity回调的结果码
     * @param intent      activity回调携带的Intent数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every callback sees the same request and result codes; each callback checks whether the
        // request is its own, as no routing happens here.
        for (OnActivityResultCallback callback : mOnActivityResultCallbackList) {
            if (callback == null) {
                continue;
            }
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * 添加OnActivityResultCallback回调处理
     *
     * @param callback activity回调处理事件类
     */
    public void addOnActivityResultCallback(OnActivityResultCallback callback) {
        if (callback == null) {
            return;
        }
        mOnActivityResultCallbackList.add(callback);
    }

    /**
     * 移除OnActivityResultCallback回调处理
     *
     * @param callback activity回调处理事件类
     */
    public void removeOnActivityResultCallback(OnActivityResultCallback callback) {
        if (callback == null) {
            return;
        }
        mOnActivityResultCallbackList.remove(callback);
    }

    /**
     * 调用OnConfigurationChangedCallback回调处理动作(Activity的onConfigurationChanged中调用)
     *
     * @param newConfig 新的配置
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Callbacks are notified in registration order; the fullscreen video module is among them
        // when an Activity was found.
        for (OnConfigurationChangedCallback callback : mOnConfigurationChangedCallbackList) {
            if (callback == null) {
                continue;
            }
            callback.onConfigurationChanged(newConfig);
        }
    }

    /**
     * 添加配置改变回调
     *
     * @param callback 配置改变回调
     */
    public void addOnConfigurationChangedCallback(OnConfigurationChangedCallback callback) {
        if (callback == null) {
            return;
        }
        mOnConfigurationChangedCallbackList.add(callback);
    }

    /**
     * 移除配置改变回调
     *
     * @param callback 配置改变回调
     */
    public void removeOnConfigurationChangedCallback(OnConfigurationChangedCallback callback) {
        if (callback == null) {
            return;
        }
        mOnConfigurationChangedCallbackList.remove(callback);
    }

    /**
     * 添加网页加载回调
     *
     * @param callback 网页加载回调
     */
    public void addOnWebPageLoadCallback(OnWebPageLoadCallback callback) {
        if (callback == null) {
            return;
        }
        mOnWebPageLoadCallbackList.add(callback);
    }

    /**
     * 移除网页加载回调
     *
     * @param callback 网页加载回调
     */
    public void removeOnWebPageLoadCallback(OnWebPageLoadCallback callback) {
        if (callback == null) {
            return;
        }
        mOnWebPageLoadCallbackList.remove(callback);
    }

    /**
     * 添加加载资源监听回调
     *
     * @param callback 加载资源监听回调
     */
    public void addOnLoadResourceCallback(OnLoadResourceCallback callback) {
        if (callback == null) {
            return;
        }
        mOnLoadResourceCallbackList.add(callback);
    }

    /**
     * 移除加载资源监听回调
     *
     * @param callback 加载资源监听回调
     */
    public void removeOnLoadResourceCallback(OnLoadResourceCallback callback) {
        if (callback == null) {
            return;
        }
        mOnLoadResourceCallbackList.remove(callback);
    }

    /**
     * 添加页面显示提交回调
     *
     * @param callback 页面显示提交体回调
     */
    public void addOnPageCommitVisibleCallback(OnPageCommitVisibleCallback callback) {
        if (callback == null) {
            return;
        }
        mOnPageCommitVisibleCallbackList.add(callback);
    }

    /**
     * 移除页面显示提交回调
     *
     * @param callback 页面显示提交体回调
     */
    public void removeOnPageCommitVisibleCallback(OnPageCommitVisibleCallback callback) {
        if (callback == null) {
            return;
        }
        mOnPageCommitVisibleCallbackList.remove(callback);
    }

    /**
     * 添加长按事件监听回调
     *
     * @param callback 长按事件监听回调
     */
    public void addOnLongClickCallback(OnLongClickCallback callback) {
        if (callback == null) {
            return;
        }
        mOnLongClickCallbackList.add(callback);
    }

    /**
     * 移除长按事件监听回调
     *
     * @param callback 长按事件监听回调
     */
    public void removeOnLongClickCallback(OnLongClickCallback callback) {
        if (callback == null) {
            return;
        }
        mOnLongClickCallbackList.remove(callback);
    }

    /**
     * 添加单击事件监听回调
     *
     * @param callback 单击事件监听回调
     */
    public void addOnClickCallback(OnClickCallback callback) {
        if (callback == null) {
            return;
        }
        mOnClickCallbackList.add(callback);
    }

    /**
     * 移除单击事件监听回调
     *
     * @param callback 单击事件监听回调
     */
    public void removeOnClickCallback(OnClickCallback callback) {
        if (callback == null) {
            return;
        }
        mOnClickCallbackList.remove(callback);
    }

    /**
     * 添加错误事件监听回调
     *
     * @param callback 错误事件监听回调
     */
    public void addOnReceivedErrorCallback(OnReceivedErrorCallback callback) {
        if (callback == null) {
            return;
        }
        mOnReceivedErrorCallbackList.add(callback);
    }

    /**
     * 移除错误事件监听回调
     *
     * @param callback 错误事件监听回调
     */
    public void removeOnReceivedErrorCallback(OnReceivedErrorCallback callback) {
        if (callback == null) {
            return;
        }
        mOnReceivedErrorCallbackList.remove(callback);
    }

    /**
     * 添加网页请求资源错误监听
     *
     * @param callback 网页请求资源错误监听
     */
    public void addOnReceivedHttpErrorCallback(OnReceivedHttpErrorCallback callback) {
        if (callback == null) {
            return;
        }
        mOnReceivedHttpErrorCallbackList.add(callback);
    }

    /**
     * 移除网页请求资源错误监听
     *
     * @param callback 网页请求资源错误监听
     */
    public void removeOnReceivedHttpErrorCallback(OnReceivedHttpErrorCallback callback) {
        if (callback == null) {
            return;
        }
        mOnReceivedHttpErrorCallbackList.remove(callback);
    }

    /**
     * 返回WebViewClient(为WebView准备Html页面处理请求和其他的各项操作响应处理)
     *
     * @return WebViewClient
     */
    public WebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    /**
     * Builds the WebViewClient as an anonymous class over this controller's lists and callback
     * fields, so callbacks added later are seen on the next event.
     */
    private WebViewClient generateWebViewClient() {
        mWebViewClient = new WebViewClient() {
            // 处理WebView网页的点击跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Unlike click handling, every callback runs even after one returns true; the
                // result is true if any of them asked to override.
                boolean result = false;
                for (OnShouldOverrideUrlLoadingCallback callback : mOnShouldOverrideUrlLoadingCallbackList) {
                    if (callback == null) {
                        continue;
                    }
                    boolean res = callback.shouldOverrideUrlLoading(view, url);
                    if (res) {
                        result = true;
                    }
                }
                // The super call only runs when no callback claimed the URL.
                if (!result) {
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }

            // From Nougat WebView calls this request overload instead; the URL is turned into a
            // string so callbacks get the same argument as the older overload.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                boolean result = false;
                for (OnShouldOverrideUrlLoadingCallback callback : mOnShouldOverrideUrlLoadingCallbackList) {
                    if (callback == null) {
                        continue;
                    }
                    boolean res = callback.shouldOverrideUrlLoading(view, request.getUrl().toString());
                    if (res) {
                        result = true;
                    }
                }
                // No super call: its default calls the String overload, which would run every
                // callback a second time.
                return result;
            }

            /**
             * 此方法当网页请求时触发
             *
             * @param view WebView对象
             * @param url 当前请求的URL
             * @param favicon 网页图标
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Callbacks run before super, in registration order, so the bridge module is
                // notified before the image module.
                for (OnWebPageLoadCallback callback : mOnWebPageLoadCallbackList) {
                    if (callback == null) {
                        continue;
                    }
                    callback.onPageStarted(view, url, favicon);
                }
                super.onPageStarted(view, url, favicon);
            }

            /**
             * 此方法当页面加载运行完成在请求URL触发
             *
             * @param view WebView对象
             * @param url 当前请求的URL
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                for (OnWebPageLoadCallback callback : mOnWebPageLoadCallbackList) {
                    if (callback == null) {
                        continue;
                    }
                    callback.onPageFinished(view, url);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                for (OnLoadResourceCallback callback : mOnLoadResourceCallbackList) {
                    if (callback == null) {
                        continue;
                    }
                    callback.onLoadResource(view, url);
                }
                super.onLoadResource(view, url);
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                for (OnPageCommitVisibleCallback callback : mOnPageCommitVisibleCallbackList) {
                    if (callback == null) {
                        continue;
                    }
                    callback.onPageCommitVisible(view, url);
                }
                super.onPageCommitVisible(view, url);
            }

            // Both intercept overloads return super's result, which by default is null and lets
            // WebView load the resource over the network itself.
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);

            }

            // Used on releases before Marshmallow; callbacks get the failing URL and a null
            // request.
            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                for (OnReceivedErrorCallback callback : mOnReceivedErrorCallbackList) {
                    if (callback == null) {
                        continue;
                    }
                    // A new error object is built for each callback, so one callback changing it
                    // cannot affect the next.
                    OnReceivedErrorCallback.WebResourceError resourceError =
                            new OnReceivedErrorCallback.WebResourceError(errorCode, description);
                    callback.onReceivedError(view, resourceError, failingUrl, null);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // From Marshmallow this overload reports errors for any resource, not only the main
            // frame; callbacks get a null URL and read it from the request instead.
            @RequiresApi(api = android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                for (OnReceivedErrorCallback callback : mOnReceivedErrorCallbackList) {
                    if (callback == null) {
                        continue;
                    }
                    OnReceivedErrorCallback.WebResourceError resourceError =
                            new OnReceivedErrorCallback.WebResourceError(error.getErrorCode(),
                                    error.getDescription());
                    callback.onReceivedError(view, resourceError, null, request);
                }
                // No super call: its default calls the legacy overload for main-frame errors, which
                // would run every callback a second time.
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Every callback sees each HTTP error response, from Marshmallow on only, since
                // older releases do not call this method.
                if (mOnReceivedHttpErrorCallbackList != null) {
                    for (OnReceivedHttpErrorCallback callback : mOnReceivedHttpErrorCallbackList) {
                        if (callback == null) {
                            continue;
                        }
                        callback.onReceivedHttpError(view, request, errorResponse);
                    }
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }

            // These overrides forward to the default WebViewClient behaviour unchanged.
            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                super.onFormResubmission(view, dontResend, resend);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            // Certificate errors go to exactly one callback, which must call proceed or cancel on
            // the handler.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                try {
                    // Any exception thrown by the callback is printed and the load is cancelled.
                    if (mSupportReceivedSslErrorCallback != null) {
                        mSupportReceivedSslErrorCallback.onReceivedSslError(view, handler, error);
                    } else {
                        // 证书无效时不继续加载
                        handler.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.cancel();
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                super.onUnhandledKeyEvent(view, event);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
            }

            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                super.onReceivedLoginRequest(view, realm, account, args);
            }
        };
        return mWebViewClient;
    }

    /**
     * 返回WebChromeClient(处理各种对话框、选择框等请求)<p></>
     *
     * @return WebChromeClient
     */
    public WebChromeClient getWebChromeClient() {
        return mWebChromeClient;
    }

    /**
     * Builds the WebChromeClient, reading the controller's fields at event time; each call creates
     * a new client and overwrites mWebChromeClient.
     */
    public WebChromeClient generateWebChromeClient() {
        mWebChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress values from 0 to 100 go to the same list as onPageStarted and
                // onPageFinished, so page-load callbacks see all three.
                for (OnWebPageLoadCallback callback : mOnWebPageLoadCallbackList) {
                    if (callback == null) {
                        continue;
                    }
                    callback.onProgressChanged(view, newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                for (OnReceivedTitleCallback callback : mOnReceivedTitleCallbackList) {
                    if (callback == null) {
                        continue;
                    }
                    callback.onReceivedTitle(view, title);
                }
                // A callback both added to the list and set through setReceivedTitleCallback gets
                // each title twice.
                if (mReceivedTitleCallback != null) {
                    mReceivedTitleCallback.onReceivedTitle(view, title);
                }
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                super.onReceivedTouchIconUrl(view, url, precomposed);
            }

            // The background is applied before the view is passed on, whether or not a fullscreen
            // callback is set.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (view != null && mVideoViewBackground != null) {
                    CommonUtils.setBackground(view, mVideoViewBackground);
                }
                // With no Activity found and no callback set by hand, the default WebChromeClient
                // handling is used.
                if (mSupportVideoFullScreenCallback != null) {
                    mSupportVideoFullScreenCallback.onShowCustomView(view, callback);
                } else {
                    super.onShowCustomView(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                if (mSupportVideoFullScreenCallback != null) {
                    mSupportVideoFullScreenCallback.onHideCustomView();
                } else {
                    super.onHideCustomView();
                }
            }

            /**
             * 请求打开新窗口，设置了新窗口回调时交给回调处理
             *
             * @param view 发送这个请求的视图
             * @param windowdialog 是否应以对话框形式创建新窗口
             * @param userGesture {@code true}如果一个用户手势启动了请求
             * @param resultMsg 新的WebView创建后应发送的消息
             * @return true,如果浏览器使用新窗口请求,否则返回false
             */
            @Override
            public boolean onCreateWindow(WebView view, boolean windowdialog, boolean userGesture, Message resultMsg) {
                // Without a callback super is used, whose default returns false, so no new window
                // is created.
                if (mSupportNewWindowCallback != null) {
                    return mSupportNewWindowCallback.onCreateWindow(view,
                            windowdialog, userGesture, resultMsg);
                } else {
                    return super.onCreateWindow(view, windowdialog, userGesture, resultMsg);
                }
            }

            @Override
            public void onRequestFocus(WebView view) {
                super.onRequestFocus(view);
            }

            @Override
            public void onCloseWindow(WebView window) {
                if (mSupportNewWindowCallback != null) {
                    mSupportNewWindowCallback.onCloseWindow(window);
                } else {
                    super.onCloseWindow(window);
                }
            }

            // Each JavaScript dialog goes to its single callback when set; otherwise super's
            // result decides, which by default lets WebView show its own dialog.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (mSupportJsAlertCallback != null) {
                    return mSupportJsAlertCallback.onJsAlert(view, url, message, result);
                } else {
                    return super.onJsAlert(view, url, message, result);
                }
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                if (mSupportJsConfirmCallback != null) {
                    return mSupportJsConfirmCallback.onJsConfirm(view, url, message, result);
                } else {
                    return super.onJsConfirm(view, url, message, result);
                }
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (mSupportJsPromptCallback != null) {
                    return mSupportJsPromptCallback.onJsPrompt(view, url, message, defaultValue, result);
                } else {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                if (mSupportJsBeforeUnloadCallback != null) {
                    return mSupportJsBeforeUnloadCallback.onJsBeforeUnload(view, url, message, result);
                } else {
                    return super.onJsBeforeUnload(view, url, message, result);
                }
            }

            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                                                long estimatedDatabaseSize, long totalQuota,
                                                WebStorage.QuotaUpdater quotaUpdater) {
                super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize,
                        totalQuota, quotaUpdater);
            }

            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
            }

            // Permission prompts are forwarded only when a callback is set; the callback must
            // answer through the given callback object.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                if (mSupportGeolocationPermissionsCallback != null) {
                    mSupportGeolocationPermissionsCallback.onGeolocationPermissionsShowPrompt(origin, callback);
                } else {
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                if (mSupportGeolocationPermissionsCallback != null) {
                    mSupportGeolocationPermissionsCallback.onGeolocationPermissionsHidePrompt();
                } else {
                    super.onGeolocationPermissionsHidePrompt();
                }
            }

            // Both permission hooks forward to the default behaviour unchanged.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                super.onPermissionRequest(request);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                super.onPermissionRequestCanceled(request);
            }

            @Override
            public boolean onJsTimeout() {
                return super.onJsTimeout();
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                if (mSupportConsoleMessageCallback != null) {
                    return mSupportConsoleMessageCallback.onConsoleMessage(cm);
                } else {
                    return super.onConsoleMessage(cm);
                }
            }

            // A set callback's result is returned as is, even when it is null.
            @Override
            public Bitmap getDefaultVideoPoster() {
                if (mSupportDefaultVideoPosterCallback != null) {
                    return mSupportDefaultVideoPosterCallback.getDefaultVideoPoster();
                }
                return super.getDefaultVideoPoster();
            }

            /**
             * It will be called immediately when click the video to call full screen.
             */
            @Override
            public View getVideoLoadingProgressView() {
                // The custom view callback gets the first chance; a null from it falls through to
                // a blank view.
                View view = null;
                if (mSupportVideoLoadingProgressViewCallback != null) {
                    view = mSupportVideoLoadingProgressViewCallback.setVideoLoadingProgressView();
                }
                //设置加载视频时的view主页面
                if (view == null) {
                    // The blank view uses the same fullscreen background as onShowCustomView, so
                    // switching from loading view to video keeps the same look.
                    view = new View(mContext);
                    // 设置视频全屏背景
                    if (mVideoViewBackground != null) {
                        CommonUtils.setBackground(view, mVideoViewBackground);
                    }
                }
                return view;
            }

            @Override
            public void getVisitedHistory(ValueCallback<String[]> callback) {
                super.getVisitedHistory(callback);
            }

            // These three overloads carry no @Override and only chain to the three-argument form,
            // which fills the array-style arguments with null.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                openFileChooser(valueCallback, null);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                openFileChooser(valueCallback, acceptType, null);
            }

            // The single-file path: only valueCallback is set, while filePathCallback and
            // fileChooserParams stay null.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openFileManager(valueCallback, acceptType, capture, null, null);
            }

            // The multi-file path from Lollipop: only filePathCallback and fileChooserParams are
            // set, while the single-file arguments stay null.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return openFileManager(null, null, null, filePathCallback, fileChooserParams);
            }

        };
        return mWebChromeClient;
    }

    /**
     * Exactly one of valueCallback and filePathCallback is non-null, depending on which chooser
     * entry point called it; the handler must check which one it received.
     */
    public boolean openFileManager(ValueCallback<Uri> valueCallback, String acceptType, String capture,
                                   ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        boolean result = false;
        // With no handler set the result stays false; onShowFileChooser then returns false and
        // nothing is called back.
        if (mSupportOpenFileManagerCallback != null) {
            result = mSupportOpenFileManagerCallback.openFileManager(valueCallback, acceptType, capture,
                    filePathCallback, fileChooserParams);
        }
        return result;
    }

    public void setSupportReceivedSslErrorCallback(SupportReceivedSslErrorCallback mSupportReceivedSslErrorCallback) {
        this.mSupportReceivedSslErrorCallback = mSupportReceivedSslErrorCallback;
    }


    /**
     * Replaces the FileUploadModule registered in initModules; passing null disables file
     * choosing.
     */
    public void setOpenFileManagerCallback(SupportOpenFileManagerCallback fileManagerCallback) {
        this.mSupportOpenFileManagerCallback = fileManagerCallback;
    }

    public void setSupportVideoFullScreenCallback(SupportVideoFullScreenCallback mSupportVideoFullScreenCallback) {
        this.mSupportVideoFullScreenCallback = mSupportVideoFullScreenCallback;
    }

    /**
     * 获取网页标题监听
     *
     * @param mReceivedTitleCallback 获取网页标题监听
     */
    public void setReceivedTitleCallback(OnReceivedTitleCallback mReceivedTitleCallback) {
        // Called on each title after the callbacks added by addOnReceivedTitleCallback.
        this.mReceivedTitleCallback = mReceivedTitleCallback;
    }

    /**
     * One handler covers both creating and closing windows, so the two stay consistent.
     */
    public void setSupportNewWindowCallback(SupportNewWindowCallback mSupportNewWindowCallback) {
        this.mSupportNewWindowCallback = mSupportNewWindowCallback;
    }

    public void setSupportJsAlertCallback(SupportJsAlertCallback mSupportJsAlertCallback) {
        this.mSupportJsAlertCallback = mSupportJsAlertCallback;
    }

    public void setSupportJsConfirmCallback(SupportJsConfirmCallback mSupportJsConfirmCallback) {
        this.mSupportJsConfirmCallback = mSupportJsConfirmCallback;
    }

    public void setSupportJsPromptCallback(SupportJsPromptCallback mSupportJsPromptCallback) {
        this.mSupportJsPromptCallback = mSupportJsPromptCallback;
    }

    public void setSupportJsBeforeUnloadCallback(SupportJsBeforeUnloadCallback mSupportJsBeforeUnloadCallback) {
        this.mSupportJsBeforeUnloadCallback = mSupportJsBeforeUnloadCallback;
    }

    public void setSupportConsoleMessageCallback(SupportConsoleMessageCallback mSupportConsoleMessageCallback) {
        this.mSupportConsoleMessageCallback = mSupportConsoleMessageCallback;
    }

    public void setSupportVideoLoadingProgressViewCallback(SupportVideoLoadingProgressViewCallback mSupportVideoLoadingProgressViewCallback) {
        this.mSupportVideoLoadingProgressViewCallback = mSupportVideoLoadingProgressViewCallback;
    }

    public void setSupportDefaultVideoPosterCallback(SupportDefaultVideoPosterCallback mSupportDefaultVideoPosterCallback) {
        this.mSupportDefaultVideoPosterCallback = mSupportDefaultVideoPosterCallback;
    }

    public void setSupportGeolocationPermissionsCallback(SupportGeolocationPermissionsCallback callback) {
        mSupportGeolocationPermissionsCallback = callback;
    }

    /**
     * 网页地址长按事件回调
     *
     * @param v WebView对象
     * @return 监听处理结果
     */
    @Override
    public boolean onLongClick(View v) {
        // Every callback runs, even after one returns true; the press counts as handled if any
        // callback returned true.
        boolean isLongClick = false;
        for (OnLongClickCallback callback : mOnLongClickCallbackList) {
            if (callback == null) {
                continue;
            }
            boolean status = callback.onLongClick(v);
            if (status) {
                isLongClick = true;
            }
        }
        // A false result lets the WebView carry on with its default long-press handling, such as
        // text selection.
        return isLongClick;
    }
}
