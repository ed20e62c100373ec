package com.milelio.shanpao.webviewlib.webview.module;

/**
 * WebView 插件接口，具体插件都实现该接口
 */
public interface IModule {
}
