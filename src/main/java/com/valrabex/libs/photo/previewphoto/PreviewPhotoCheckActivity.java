/*
 * Preview screen with a per-image check mark that the user toggles and that goes back to the
 * caller on confirm. mChecked runs parallel to the path list, with 0 meaning unchecked and 1
 * meaning checked. receiveIntentArgs builds the list, setPageText mirrors the current entry onto
 * iv_check, and onClick flips it. finishCheck returns the list under EXTRA_OUT_CHECK.
 */
package com.valrabex.libs.photo.previewphoto;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrabex.libs.R;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class PreviewPhotoCheckActivity extends PreviewPhotoBaseActivity {

	private TextView tv_title;
	private ImageButton back;
	private Button finish;
	private TextView tv_check;
	private ImageView iv_check;
	private LinearLayout laout_check;
	private RelativeLayout layout_bottom;

	private ArrayList<Integer> mChecked;

	@Override
	protected void receiveIntentArgs() {
		super.receiveIntentArgs();
		if (getIntent() != null && getIntent().getExtras() != null) {
			// The caller's list is used only when the key is present; otherwise it stays null and
			// is built below.
			if(getIntent().getExtras().containsKey(EXTRA_CHECK))
				mChecked = getIntent().getExtras().getIntegerArrayList(
					EXTRA_CHECK);
		}
		if (mChecked == null && mPaths != null && mPaths.size() > 0) {
			// Created empty (capacity only); the padding loop below fills it with zeros.
			mChecked = new ArrayList<Integer>(mPaths.size());
		}
		// Pads missing entries with 0. For example, 5 paths with [1, 0] become [1, 0, 0, 0, 0]. A
		// list longer than the paths is left as it is, because the loop then does not run.
		if (mChecked != null && mPaths != null
				&& mChecked.size() != mPaths.size()) {
			for (int i = mChecked.size(), len = mPaths.size(); i < len; ++i) {
				mChecked.add(0);
			}
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.previewphoto_mcheck;
	}

	@Override
	protected void initView() {
		super.initView();
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_check = (ImageView) findViewById(R.id.iv_check);
		tv_check = (TextView) findViewById(R.id.tv_check);
		laout_check = (LinearLayout) findViewById(R.id.laout_check);
		layout_bottom = (RelativeLayout) findViewById(R.id.layout_bottom);
		back = (ImageButton) findViewById(R.id.back);
		finish = (Button) findViewById(R.id.finish);
		finish.setEnabled(true);
		back.setOnClickListener(this);
		finish.setOnClickListener(this);
		laout_check.setOnClickListener(this);
	}

	public void setPageText(int position) {
		tv_title.setText(position + 1 + "/" + getPagerCount());
		// Needs an entry for every page position, which the padding in receiveIntentArgs provides.
		if (mChecked.get(position) == 0) {
			iv_check.setSelected(false);
		} else {
			iv_check.setSelected(true);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.finish) {
			finishCheck();
		} else if (v.getId() == R.id.laout_check) {
			// Uses the pager's current item, so a toggle always hits the page on screen even if
			// mCurrentIndex has not caught up yet.
			if (mChecked.get(getCurrentItem()) == 0) {
				mChecked.set(getCurrentItem(), 1);
				iv_check.setSelected(true);
			} else {
				mChecked.set(getCurrentItem(), 0);
				iv_check.setSelected(false);
			}
		}
	}

	/**
	 * 退出编辑页面
	 */
	public void finishCheck() {
		// A result is set only here. Leaving through the back button calls plain finish(), so the
		// caller gets no checked list.
		if (mChecked != null && mChecked.size() > 0) {
			Intent intent = new Intent();
			intent.putIntegerArrayListExtra(EXTRA_OUT_CHECK, mChecked);
			PreviewPhotoCheckActivity.this.setResult(RESULT_OK, intent);
		}
		PreviewPhotoCheckActivity.this.finish();
	}

}
