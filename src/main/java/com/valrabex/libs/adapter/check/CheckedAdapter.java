/*
 * Keeps a list of checked items and pushes each change to the holders showing them. Items are
 * stored, not positions, so lookups go by equality. setCheckedItem asks the listener before a
 * toggle and updates the holder recorded for that position, and bindViewHolder replays the state
 * onto recycled rows. Without a listener, holders are not recorded and toggles do nothing.
 */
package com.valrabex.libs.adapter.check;

import android.util.SparseArray;

import com.valrabex.libs.adapter.base.BaseAdapter;
import com.valrabex.libs.adapter.base.IBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class CheckedAdapter<T> extends BaseAdapter<T> implements
		ICheckedAdapter<T> {
	/**
	 * Returned as is by getChecked, so callers share this list.
	 */
	private List<T> mCheckeds = new ArrayList<T>();
	/**
	 * Maps a position to the holder now showing it.
	 */
	private SparseArray<IBaseViewHolder<T>> mViewHolders = new SparseArray<IBaseViewHolder<T>>();
	private ICheckedListener mCheckedListener;
	private boolean mIsSingle = false;
	/**
	 * Starts at 0; used only in single mode to uncheck the previous row.
	 */
	private int mLastPosition;

	@Override
	public void clear() {
		mViewHolders.clear();
		mCheckeds.clear();
		super.clear();
	}

	@Override
	public void setCheckedListener(ICheckedListener checkedCallback) {
		this.mCheckedListener = checkedCallback;
	}

	@Override
	public void setCheckedMode(boolean isSingle) {
		this.mIsSingle = isSingle;
	}

	@Override
	public List<T> getChecked() {
		return mCheckeds;
	}

	@Override
	public boolean isChecked(int position) {
		return mCheckeds.contains(getItem(position));
	}

	@Override
	public void setCheckedItem(int position) {
		if(null == mCheckedListener) return;
		boolean targetState = isChecked(position);
		if (targetState) {// 选中则取消
			if (mCheckedListener.isExecute(position, !targetState)) {
				mCheckeds.remove(getItem(position));
				onCheckedChanged(position, mViewHolders.get(position), !targetState);
			}
		} else {// 非选中状态则选中
			// In single mode the checked list is emptied and the row at mLastPosition is shown
			// unchecked before the listener is asked about the new position.
			if (mIsSingle) {// 如果单选则清空之前的
				mCheckeds.clear();
				IBaseViewHolder<T> vh = mViewHolders.get(mLastPosition);
				if (null != vh)
					onCheckedChanged(mLastPosition,
							vh, false);
			}
			if (mCheckedListener.isExecute(position, !targetState)) {
				mCheckeds.add(getItem(position));
				onCheckedChanged(position, mViewHolders.get(position), !targetState);
				saveLastChecked(position, mViewHolders.get(position));
			}
		}
	}

	@Override
	public void bindViewHolder(int position, IBaseViewHolder<T> holder) {
		recordViewHolder(position, holder);
		super.bindViewHolder(position, holder);
		boolean checked = isChecked(position);
		onCheckedChanged(position, holder, checked);
	}

	public void saveLastChecked(int position, IBaseViewHolder<T> holder) {
		mLastPosition = position;
	}

	public void onCheckedChanged(int position, IBaseViewHolder<T> holder,
			boolean isChecked) {
		if (null == holder)
			return;
		// Holders that do not implement ICheckedViewHolder are still bound but get no check
		// updates.
		if (holder instanceof ICheckedViewHolder) {
			((ICheckedViewHolder<T>) holder).onCheckedChanged(getItem(position),position,isChecked);
		}
	}

	public void recordViewHolder(int position,
			IBaseViewHolder<T> holder) {
		if(null == mCheckedListener)return;
		// A recycled holder leaves the position it showed before, so that entry is dropped.
		int old = mViewHolders.indexOfValue(holder);
		if (old >= 0)
			mViewHolders.removeAt(old);
		mViewHolders.put(position, holder);
	}

}
