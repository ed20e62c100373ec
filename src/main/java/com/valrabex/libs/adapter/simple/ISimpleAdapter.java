/*
 * Callback that fills a SimpleViewHolder's views with one item.
 */
package com.valrabex.libs.adapter.simple;

public interface ISimpleAdapter<T> {
	public void convert(SimpleViewHolder<T> holder, T t);

}
