/*
 * Steps an adapter supplies for headers: choose a holder by header id, build its content view,
 * then fill it with the data for a position.
 */
package com.valrabex.libs.adapter.header;

import android.view.View;
import android.view.ViewGroup;

import com.valrabex.libs.adapter.base.IBaseViewHolder;

public interface IHeaderAdapterHolder<T> {
	public  IBaseViewHolder<T> createHeaderViewHolder(long headerId);

	public View createHeaderContentView(int position, ViewGroup parent,
			IBaseViewHolder<T> holder);

	public void bindHeaderViewHolder(int position, IBaseViewHolder<T> holder);
}
