/*
 * Wraps an IBaseViewHolder in a RecyclerView.ViewHolder so RecyclerView can recycle rows. The
 * holder binds its views once, here, when the row is created.
 */
package com.valrabex.libs.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseRcAdapterBridge<T> extends RecyclerView.ViewHolder{

    public IBaseViewHolder<T> viewHolder;

    public BaseRcAdapterBridge(View itemView, IBaseViewHolder<T> viewHolder) {
        super(itemView);
        this.viewHolder = viewHolder;
        this.viewHolder.bindViews(itemView);
    }
}
