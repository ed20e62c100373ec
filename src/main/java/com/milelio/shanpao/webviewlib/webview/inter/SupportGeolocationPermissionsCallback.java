/*
 * Declares the prompt pair for a page's location request: showing it with the origin and the
 * answer callback, and hiding it.
 */
package com.milelio.shanpao.webviewlib.webview.inter;

import android.webkit.GeolocationPermissions;

/**
 * 网页定位权限请求处理，设置后代替默认处理
 */
public interface SupportGeolocationPermissionsCallback {

    void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

    void onGeolocationPermissionsHidePrompt();
}
