/*
 * Preview screen where the user removes pages one at a time and the caller learns which original
 * positions were removed. mPos maps each page still shown to its index in the launch list. mDel
 * collects the original indices that were removed. removePage keeps both lists in step with the
 * adapter, and finish returns mDel on every exit path.
 */
package com.valrabex.libs.photo.previewphoto;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valrabex.libs.R;

import java.util.ArrayList;
import java.util.Collections;

public class PreviewPhotoDeleteActivity extends PreviewPhotoBaseActivity {

	private TextView tv_title;
	private ImageButton btn_left;
	private ImageButton btn_right;

	/**
	 * Holds one original index per page still shown; removing a page shifts later entries down,
	 * and that shift is what lets mPos.get(page) give the original index.
	 */
	private ArrayList<Integer> mPos;
	private ArrayList<Integer> mDel;

	@Override
	protected void receiveIntentArgs() {
		super.receiveIntentArgs();
		if(mPaths!=null && mPaths.size()>0){
			// Only built when paths exist; otherwise the base class has already finished the
			// activity.
			mPos = new ArrayList<Integer>(mPaths.size());
			mDel = new ArrayList<Integer>(mPaths.size());
			for (int i = 0, len = mPaths.size(); i < len; ++i) {
				mPos.add(i);
			}
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.previewphoto_mdelete;
	}

	@Override
	protected void initView() {
		super.initView();
		btn_left = (ImageButton) findViewById(R.id.btn_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_right = (ImageButton) findViewById(R.id.btn_right);

		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);

	}

	public void setPageText(int position) {
		tv_title.setText(position + 1 + "/" + getPagerCount());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			finish();
		} else if (v.getId() == R.id.btn_right) {
			removePage();
		}
	}

	/**
	 * 退出编辑页面
	 */
	public void finishDelete() {
		PreviewPhotoDeleteActivity.this.finish();
	}

	/**
	 * Every exit (back button, Back key, last page removed) returns the deleted positions once at
	 * least one page was removed.
	 */
	@Override
	public void finish() {
		if (mDel != null && mDel.size() > 0) {
			// Sorted in descending order, so the caller can remove these indices from its own list
			// one by one without shifting those still to come. For example, [1, 3] becomes [3, 1].
			Collections.sort(mDel, Collections.reverseOrder());
			Intent intent = new Intent();
			intent.putIntegerArrayListExtra(EXTRA_OUT_DEL_POSITION, mDel);
			PreviewPhotoDeleteActivity.this.setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	protected void removePage() {
		// Captured before the adapter changes, because moving the pager fires onPageSelected and
		// overwrites mCurrentIndex.
		final int item = this.mCurrentIndex;
		// Removing the only page removes it straight from mPaths and then exits; finish then
		// returns that single original index.
		if (mPaths.size() == 1) {
			mPaths.remove(0);
			mAdapter.notifyDataSetChanged();
			mDel.add(mPos.get(0));
			mPos.remove(0);
			finishDelete();
		} else if (item == mPaths.size()-1) {
			mAdapter.remove(item);
			mDel.add(mPos.get(item));
			mPos.remove(item);
			if (mViewPager.getCurrentItem() == item) {
				mViewPager.setCurrentItem(item - 1, false);
			}
			setPageText(this.mCurrentIndex);
		} else {
			mAdapter.remove(item);
			mDel.add(mPos.get(item));
			mPos.remove(item);
			setPageText(this.mCurrentIndex);
		}
	}

}
