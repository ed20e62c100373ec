/*
 * Declares one listener given a download's URL, user agent, disposition, MIME type and length.
 */
package com.milelio.shanpao.webviewlib.webview.inter;

/**
 * 网页下载请求处理；未设置时下载请求被忽略
 */
public interface SupportDownloadCallback {

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
