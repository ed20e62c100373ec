/*
 * Read-only preview screen: it shows a page counter in tv_page, and a tap on the photo closes the
 * screen. It adds no result and no editing to the base activity.
 */
package com.valrabex.libs.photo.previewphoto;

import android.view.View;
import android.widget.TextView;

import com.valrabex.libs.R;

public class PreviewPhotoPreviewActivity extends PreviewPhotoBaseActivity {

	private TextView tv_page;

	@Override
	protected int getContentView() {
		return R.layout.previewphoto_mpreview;
	}
	@Override
	protected void initView() {
		super.initView();
		tv_page = (TextView) findViewById(R.id.tv_page);
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		finish();
	}

	@Override
	public void setPageText(int position) {
		// Position is zero-based, so the first of four pages shows "1/4".
		tv_page.setText(position + 1 + "/" + getPagerCount());
	}
	
}
