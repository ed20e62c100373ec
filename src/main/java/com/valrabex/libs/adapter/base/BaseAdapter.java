/*
 * ListView adapter that keeps its items in a list and hands row creation and binding to
 * IBaseViewHolder objects. getView builds a holder and its row only when no recycled row is
 * offered, and it stores the holder in the row tag. On every call it passes the item at position
 * to handleData. The context and inflater are taken lazily from the first parent seen and then
 * reused.
 */
package com.valrabex.libs.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter implements IBaseAdapter<T> {

    private Context mContext;
    private LayoutInflater mInflater;

    private List<T> mData;

    public BaseAdapter() {
        mData = new ArrayList<>();
    }

    protected Context getContext(ViewGroup parent) {
        // Once set, the context is kept even if later calls pass a different parent.
        if (mContext == null && parent != null) {
            mContext = parent.getContext();
        }
        return mContext;
    }

    protected LayoutInflater getLayoutInflater(ViewGroup parent) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(getContext(parent));
        }
        return mInflater;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        IBaseViewHolder holder;
        if (row == null) {
            // The holder type follows getItemViewType, and ListView hands back only recycled rows
            // of the matching type, so the tagged holder fits the row.
            holder = createViewHolder(getItemViewType(position));
            row = createContentView(position, parent, holder);
            row.setTag(holder);
            holder.bindViews(row);
        } else {
            holder = (IBaseViewHolder) row.getTag();
        }
        bindViewHolder(position, holder);
        return row;
    }

    @Override
    public View createContentView(int position, ViewGroup parent, IBaseViewHolder<T> holder) {
        return AdapterUtils.getView(getLayoutInflater(parent), parent, holder.getContentView());
    }

    @Override
    public void bindViewHolder(int position, IBaseViewHolder<T> holder) {
        holder.handleData(getItem(position), position);
    }

    @Override
    public T getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public List<T> getItems() {
        return mData;
    }

    @Override
    public void set(List<T> data) {
        // A null or empty list clears the current items. Otherwise the given list itself becomes
        // the backing list, so later changes to it show up in the adapter.
        if (data == null || data.size() == 0) {
            mData.clear();
        } else {
            mData = data;
        }
    }

    @Override
    public void add(T t) {
        if (t != null)
            mData.add(t);
    }

    @Override
    public void addAll(List<T> data) {
        if (data == null || data.size() == 0)
            return;
        mData.addAll(data);
    }

    @Override
    public void clear() {
        if (mData != null) {
            mData.clear();
        } else {
            mData = new ArrayList<>();
        }
    }

}
