/*
 * Adds sticky section headers to a RecyclerView adapter through the sticky-headers decoration. The
 * constructor attaches this adapter and the decoration to the given view and clears the
 * decoration's header cache when a full data change is notified. Header holders are built lazily:
 * an empty frame is handed to the decoration and filled, on its first bind, with the content of
 * the holder that createHeaderViewHolder returns.
 */
package com.valrabex.libs.adapter.header;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valrabex.libs.adapter.base.AdapterUtils;
import com.valrabex.libs.adapter.base.BaseRcAdapter;
import com.valrabex.libs.adapter.base.BaseRcAdapterBridge;
import com.valrabex.libs.adapter.base.EmptyViewHolder;
import com.valrabex.libs.adapter.base.IBaseViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

public abstract class HeaderRcAdapter<T> extends BaseRcAdapter<T> implements
		StickyRecyclerHeadersAdapter<BaseRcAdapterBridge<T>>,
		IHeaderAdapterHolder<T> {
	/**
	 * Built in the field initializer, so it exists before the constructor registers it.
	 */
	private StickyRecyclerHeadersDecoration mHeadersDecor = new StickyRecyclerHeadersDecoration(this);

	public HeaderRcAdapter(RecyclerView rc) {
		rc.setAdapter(this);
		rc.addItemDecoration(mHeadersDecor);
		registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				// Only onChanged is overridden, so range notifications leave cached headers as
				// they are.
				mHeadersDecor.invalidateHeaders();
			}
		});
	}

	/**
	 * Sticky-headers asks for a holder before it binds a position, so the bridge starts as an empty
	 * frame and gets the content for the header id of the first position bound to it.
	 */
	@Override
	public BaseRcAdapterBridge<T> onCreateHeaderViewHolder(ViewGroup parent) {
		FrameLayout frame = new FrameLayout(parent.getContext());
		frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return new BaseRcAdapterBridge<T>(frame, new EmptyViewHolder<T>());
	}

	@Override
	public void onBindHeaderViewHolder(BaseRcAdapterBridge<T> holder,
			int position) {
		if (holder.viewHolder instanceof EmptyViewHolder) {
			IBaseViewHolder<T> headerHolder = createHeaderViewHolder(getHeaderId(position));
			// The bridge's itemView is the frame made in onCreateHeaderViewHolder.
			ViewGroup frame = (ViewGroup) holder.itemView;
			View headerContentView = createHeaderContentView(position, frame, headerHolder);
			frame.addView(headerContentView);
			// Views are bound after the content is attached, and the holder replaces the empty
			// marker so this setup runs once per bridge.
			headerHolder.bindViews(headerContentView);
			holder.viewHolder = headerHolder;
		}
		// Every bind, first or later, feeds the item at this position to the holder the bridge now
		// holds.
		bindHeaderViewHolder(position, holder.viewHolder);
	}

	@Override
	public View createHeaderContentView(int position, ViewGroup parent,
			IBaseViewHolder<T> holder) {
		return AdapterUtils.getView(getLayoutInflater(parent), parent,
				holder.getContentView());
	}

	@Override
	public void bindHeaderViewHolder(int position, IBaseViewHolder<T> holder) {
		holder.handleData(getItem(position), position);
	}

}
