/*
 * RecyclerView adapter that chooses a holder class per item class. Each register call adds a pair
 * at one index, which getItemViewType returns and createViewHolder instantiates by reflection.
 */
package com.valrabex.libs.adapter.multi;

import com.valrabex.libs.adapter.base.BaseRcAdapter;
import com.valrabex.libs.adapter.base.EmptyViewHolder;
import com.valrabex.libs.adapter.base.IBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MultiRcAdapter<T> extends BaseRcAdapter<T> {

	private List<Class> types = new ArrayList<Class>();
	private List<Class<? extends IBaseViewHolder>> vhs = new ArrayList<Class<? extends IBaseViewHolder>>();

	@Override
	public int getItemViewType(int position) {
		T item = getItem(position);
		if (null == item)
			return -1;

		// Exact class match only; unknown classes and null items give -1.
		return types.indexOf(item.getClass());
	}

	@Override
	public IBaseViewHolder<T> createViewHolder(int viewType) {
		try {
			// For -1 or an unusable holder class the exception is printed and an EmptyViewHolder
			// is used.
			return vhs.get(viewType).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new EmptyViewHolder<T>();
	}

	public void register(Class itemClass,
			Class<? extends IBaseViewHolder> viewHolder) {
		types.add(itemClass);
		vhs.add(viewHolder);
	}

	public List<Class> getTypes() {
		return types;
	}

	public List<Class<? extends IBaseViewHolder>> getVhs() {
		return vhs;
	}

}
