/*
 * View holder that also redraws itself when its item is checked or unchecked.
 */
package com.valrabex.libs.adapter.check;

import com.valrabex.libs.adapter.base.IBaseViewHolder;

public interface ICheckedViewHolder<T> extends IBaseViewHolder<T> {

	void onCheckedChanged(T entity, int position, boolean isChecked);
}
