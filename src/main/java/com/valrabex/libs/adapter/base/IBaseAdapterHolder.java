package com.valrabex.libs.adapter.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * Creation and binding steps that both adapter types share.
 */
public interface IBaseAdapterHolder<T> {

    /**
     * 通过类型创建ViewHolder
     */
    IBaseViewHolder<T> createViewHolder(int viewType);

    /**
     * 1.LM Adapter 2.RC Adapter
     */
    View createContentView(int position, ViewGroup parent, IBaseViewHolder<T> holder);

    /**
     * 1.LM Adapter 2.RC Adapter
     */
    void bindViewHolder(int position, IBaseViewHolder<T> holder);

}
