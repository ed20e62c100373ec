/*
 * RecyclerView adapter with the same list handling and holder contract as the list adapter, plus
 * an optional item click listener. onCreateViewHolder builds an IBaseViewHolder for the view type,
 * inflates its row, and wraps both in BaseRcAdapterBridge, whose constructor binds the views.
 * onBindViewHolder then passes the item to handleData. Clicks are reported through one shared
 * View.OnClickListener that reads the row's position from its tag.
 */
package com.valrabex.libs.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRcAdapter<T> extends RecyclerView.Adapter<BaseRcAdapterBridge<T>> implements IBaseAdapter<T>{

    private Context mContext;
    private LayoutInflater mInflater;

    private List<T> mData;

    public BaseRcAdapter() {
        this.mData = new ArrayList<>();
    }

    protected Context getContext(ViewGroup parent) {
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
    public BaseRcAdapterBridge<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        IBaseViewHolder<T> holder = createViewHolder(viewType);
        // Rows are made per view type, not per item, so 0 is passed as the position.
        return new BaseRcAdapterBridge<T>(createContentView(0, parent, holder), holder);
    }

    @Override
    public void onBindViewHolder(BaseRcAdapterBridge<T> holder, int position) {
        bindViewHolder(position, holder.viewHolder);
        // the position is read back from the tag by the click listener
        if (mOnItemClickListener != null) {
            // While a listener is set, the tag is rewritten on each bind, so a recycled row
            // reports its current position.
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getViewTypeCount() {
        // RecyclerView does not use this count; it is here only to satisfy IBaseAdapterUnity.
        return 0;
    }

    @Override
    public View createContentView(int position, ViewGroup parent, IBaseViewHolder<T> holder) {
        View row = AdapterUtils.getView(getLayoutInflater(parent), parent, holder.getContentView());
        // The click listener is attached only to rows created after setOnItemClickListener, so it
        // has to be set before the RecyclerView starts creating rows.
        if (mOnItemClickListener != null) {
            row.setOnClickListener(clickListener);
        }
        return row;
    }

    @Override
    public void bindViewHolder(int position, IBaseViewHolder<T> holder) {
        holder.handleData(getItem(position), position);
    }

    private OnItemClickListener mOnItemClickListener = null;
    private View.OnClickListener clickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
        // One listener instance serves every row and reads mOnItemClickListener at click time.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
                }
            }
        };
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public T getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public List<T> getItems() {
        return mData;
    }

    /**
     * Same rule as the list adapter: null or empty clears the items, otherwise the given list is
     * kept as is.
     */
    @Override
    public void set(List<T> data) {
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
