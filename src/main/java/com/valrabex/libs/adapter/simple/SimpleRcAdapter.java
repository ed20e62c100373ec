/*
 * RecyclerView counterpart of SimpleAdapter: one row kind, from a layout id or a holder class;
 * viewType is ignored.
 */
package com.valrabex.libs.adapter.simple;

import com.valrabex.libs.adapter.base.BaseRcAdapter;
import com.valrabex.libs.adapter.base.EmptyViewHolder;
import com.valrabex.libs.adapter.base.IBaseViewHolder;

public class SimpleRcAdapter<T> extends BaseRcAdapter<T> implements
		ISimpleAdapter<T> {
	private int layoutResID;
	private Class<? extends IBaseViewHolder> cls;

	public SimpleRcAdapter(int layoutResID) {
		this.layoutResID = layoutResID;
	}

	public SimpleRcAdapter(Class<? extends IBaseViewHolder> cls) {
		this.cls = cls;
	}

	@Override
	public IBaseViewHolder<T> createViewHolder(int viewType) {
		if (cls == null) {
			return new SimpleViewHolder<T>(this, layoutResID);
		} else {
			try {
				// A holder class needs an accessible no-argument constructor; on failure the error
				// is printed and an EmptyViewHolder is used.
				return cls.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return new EmptyViewHolder<T>();
	}

	/**
	 * Empty body: rows built from a layout id show nothing until a subclass overrides this.
	 */
	@Override
	public void convert(SimpleViewHolder<T> holder, T t) {

	}

}
