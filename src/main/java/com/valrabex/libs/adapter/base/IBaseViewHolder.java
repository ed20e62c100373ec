package com.valrabex.libs.adapter.base;

import android.view.View;

/**
 * 1. getContentView();传递的为ContentView ID(int) 或 View
 * 2. setContentView、bindViews 位于AdapterView内部
 * 3. 一般ListView和RecyclerView使用
 */
public interface IBaseViewHolder<T> {

    /**
     * Item View(int resId, View view)
     */
    Object getContentView();

    /**
     * {@link IBaseViewHolder#getContentView()}
     */
    void bindViews(View rootView);

    /**
     * 处理数据
     */
    void handleData(T t, int position);

}
