/*
 * List adapter with one kind of row, built either from a layout id or from a holder class.
 */
package com.valrabex.libs.adapter.simple;

import com.valrabex.libs.adapter.base.BaseAdapter;
import com.valrabex.libs.adapter.base.EmptyViewHolder;
import com.valrabex.libs.adapter.base.IBaseViewHolder;

public class SimpleAdapter<T> extends BaseAdapter<T> implements
		ISimpleAdapter<T> {
	private int layoutResID;
	private Class<? extends IBaseViewHolder> cls;

	public SimpleAdapter(int layoutResID) {
		this.layoutResID = layoutResID;
	}

	public SimpleAdapter(Class<? extends IBaseViewHolder> cls) {
		this.cls = cls;
	}

	@Override
	public IBaseViewHolder<T> createViewHolder(int viewType) {
		// With a layout id, rows get a SimpleViewHolder that calls back into convert on this
		// adapter, whose body is empty here, so a subclass must override it to show data.
		if (cls == null) {
			return new SimpleViewHolder<T>(this, layoutResID);
		} else {
			try {
				return cls.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return new EmptyViewHolder<T>();
	}

	@Override
	public void convert(SimpleViewHolder<T> holder, T t) {

	}

}
