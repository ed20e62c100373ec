/*
 * Generic holder for a single layout id that leaves filling the row to the adapter's convert
 * method.
 */
package com.valrabex.libs.adapter.simple;

import android.util.SparseArray;
import android.view.View;

import com.valrabex.libs.adapter.base.IBaseViewHolder;

public class SimpleViewHolder<T> implements IBaseViewHolder<T> {
	private SparseArray ids = new SparseArray(5);
	private int layoutResID;
	private View mView;
	private ISimpleAdapter<T> adapter;

	public SimpleViewHolder(ISimpleAdapter<T> adapter, int layoutResID) {
		this.adapter = adapter;
		this.layoutResID = layoutResID;
	}

	@Override
	public Object getContentView() {
		return layoutResID;
	}

	@Override
	public void bindViews(View v) {
		this.mView = v;
	}

	@Override
	public void handleData(T t, int position) {
		// The position is not passed on; convert gets only the holder and the item.
		adapter.convert(this, t);
	}

	/**
	 * Looks in ids first, then searches the bound view; bindViews must have run before, since
	 * mView is null until then.
	 */
	public <V extends View> V findViewById(int id) {
		View v = (View) ids.get(id);
		if (null == v) {
			return (V) mView.findViewById(id);
		} else {
			return (V) v;
		}
	}

}
