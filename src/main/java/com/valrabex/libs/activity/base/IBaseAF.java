package com.valrabex.libs.activity.base;

/**
 * Shared lifecycle hooks for the base activity and fragment; getContentView returns a layout id or
 * a View.
 */
public interface IBaseAF {

    /**
     * 创建
     */
    void handleCreate();

    /**
     * 处理Intent
     */
    void handleIntent();

    /**
     * 内容设置
     */
    void handleView();

    /**
     * 绑定View
     */
    void bindViews();

    /**
     * 数据设置
     */
    void handleData();

    /**
     * Activity ContentView or Fragment ContentView
     * int or view
     */
    Object getContentView();

}
