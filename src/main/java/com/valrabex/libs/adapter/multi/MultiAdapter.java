/*
 * List adapter that picks a view holder class from the runtime class of each item. register stores
 * an item class and its holder class at the same index, and that index is the view type.
 */
package com.valrabex.libs.adapter.multi;

import com.valrabex.libs.adapter.base.BaseAdapter;
import com.valrabex.libs.adapter.base.EmptyViewHolder;
import com.valrabex.libs.adapter.base.IBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MultiAdapter<T> extends BaseAdapter<T> {

	private List<Class> types = new ArrayList<Class>();
	private List<Class<? extends IBaseViewHolder>> vhs = new ArrayList<Class<? extends IBaseViewHolder>>();

	@Override
	public int getItemViewType(int position) {
		T item = getItem(position);
		if (null == item)
			return -1;

		// Match is by exact class; a subclass, an unregistered class or a null item gives -1.
		return types.indexOf(item.getClass());
	}

	@Override
	public int getViewTypeCount() {
		return vhs.size() == 0 ? 1 : vhs.size();
	}

	@Override
	public IBaseViewHolder<T> createViewHolder(int viewType) {
		try {
			// A type of -1 makes get throw; that, or a holder class without an accessible
			// no-argument constructor, is printed and yields an EmptyViewHolder.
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
