package com.valrabex.libs.adapter.header;

import android.view.View;
import android.view.ViewGroup;

import com.valrabex.libs.adapter.base.AdapterUtils;
import com.valrabex.libs.adapter.base.BaseAdapter;
import com.valrabex.libs.adapter.base.IBaseViewHolder;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Adapter for sticky list headers that reuses the item holder mechanism for header views.
 */
public abstract class HeaderAdapter<T> extends BaseAdapter<T> implements
		StickyListHeadersAdapter, IHeaderAdapterHolder<T> {

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		View contentView = null;
		// Header holders are chosen by header id, so one holder type can serve each header group.
		IBaseViewHolder<T> holder = createHeaderViewHolder(getHeaderId(position));
		// A new header view, or a recycled one built for another holder type, gets its holder
		// stored as the tag so a recycled view can find it again.
		if (convertView == null || convertView.getTag().getClass() != holder.getClass()) {
			contentView = createHeaderContentView(position, parent,
					holder);
			contentView.setTag(holder);
			holder.bindViews(contentView);
		} else {
			contentView = convertView;
			// Assumes every recycled header view was built here, with its holder in the tag.
			holder = (IBaseViewHolder<T>) contentView.getTag();
		}
		bindHeaderViewHolder(position, holder);
		return contentView;
	}

	@Override
	public View createHeaderContentView(int position, ViewGroup parent,
			IBaseViewHolder<T> holder) {
		return AdapterUtils.getView(getLayoutInflater(parent), parent, holder.getContentView());
	}

	@Override
	public void bindHeaderViewHolder(int position, IBaseViewHolder<T> holder) {
		// Header holders receive the item at the position, not a separate header object.
		holder.handleData(getItem(position), position);
	}

}
