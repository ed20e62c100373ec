/*
 * Contract for adapters with a checked set of items: a vetoing listener, single or multiple mode,
 * queries by position, and hooks that record holders and tell them of changes.
 */
package com.valrabex.libs.adapter.check;

import com.valrabex.libs.adapter.base.IBaseViewHolder;

import java.util.List;

public interface ICheckedAdapter<T> {
	void setCheckedListener(ICheckedListener checkedCallback);

	public void onCheckedChanged(int position,
			IBaseViewHolder<T> holder,boolean isChecked);
	
	public void recordViewHolder(int position,
			IBaseViewHolder<T> holder);
	
	public void saveLastChecked(int position,
			IBaseViewHolder<T> holder);
	
	void setCheckedMode(boolean isSingle);

	List<T> getChecked();

	boolean isChecked(int position);

	void setCheckedItem(int position);

}
