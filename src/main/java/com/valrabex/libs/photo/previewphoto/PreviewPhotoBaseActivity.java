/*
 * Shows a list of image paths from the launching intent in a swipeable pager and is the common
 * base for the preview, check and delete screens. onCreate reads the extras first and stops before
 * inflating anything when there are no paths to show. Subclasses supply the layout through
 * getContentView, add their own views in initView after calling super, and draw the page label in
 * setPageText, which runs once from initData and again on every page change. The page listener
 * plays a GIF on the selected page and stops GIFs on the two neighbouring pages. onDestroy
 * detaches the adapter's listeners and clears the image memory cache.
 */
package com.valrabex.libs.photo.previewphoto;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.valrabex.libs.R;
import com.valrabex.libs.photo.display.ImageLoaderCache;
import com.valrabex.libs.photo.widget.HackyViewPager;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@SuppressWarnings("deprecation")
public class PreviewPhotoBaseActivity extends Activity implements
		View.OnClickListener, PhotoViewAttacher.OnPhotoTapListener {
	public static final int EXTRA_TYPE_PREVIEW = 1;
	public static final int EXTRA_TYPE_DEL = 2;
	public static final int EXTRA_TYPE_CHECK = 3;

	public static final String EXTRA_IMAGE_PATHS = "image_paths";
	/**
	 * EXTRA_CHECK and EXTRA_OUT_CHECK use the same key string, so the checked list goes in and
	 * comes back under one name.
	 */
	public static final String EXTRA_CHECK = "image_check";
	public static final String EXTRA_OUT_CHECK = "image_check";
	public static final String EXTRA_POSITION = "image_pos";
	public static final String EXTRA_OUT_DEL_POSITION = "image_del_position";
	public static final String EXTRA_DISPLAY_INTERFACE = "photoDisplayClazz";

	protected PreviewPhotoAdapter mAdapter;
	protected HackyViewPager mViewPager;

	/**
	 * Starts at EXTRA_POSITION and is then kept in step with the pager by onPageSelected;
	 * PreviewPhotoDeleteActivity reads it as the page to remove.
	 */
	protected int mCurrentIndex;
	protected ArrayList<String> mPaths;

	private String photoDisplayClazz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// receiveIntentArgs may already have finished the activity; returning here avoids
		// inflating a layout and building an adapter over a null or empty path list.
		receiveIntentArgs();
		if (isFinish)
			return;
		setContentView(getContentView());

		initView();
		initData();
	}
	
	/**
	 * Set only by receiveIntentArgs, and only when no paths arrived.
	 */
	private boolean isFinish = false;
	protected void receiveIntentArgs(){
		if (getIntent() != null && getIntent().getExtras() != null) {
			// Defaults to 0 when the extra is absent; it is not checked against the size of the
			// path list.
			mCurrentIndex = getIntent().getExtras().getInt(EXTRA_POSITION, 0);
			mPaths = getIntent().getExtras().getStringArrayList(
					EXTRA_IMAGE_PATHS);
			if (getIntent().getExtras().containsKey(EXTRA_DISPLAY_INTERFACE)) {
				photoDisplayClazz = getIntent().getExtras().getString(
						EXTRA_DISPLAY_INTERFACE);
			}
		}
		// Covers both a missing extras bundle and an empty list, so every later method can assume
		// mPaths has at least one entry.
		if (mPaths == null || mPaths.size() == 0) {
			Toast.makeText(this, R.string.photoselect_no_pictures_to_preview,
					Toast.LENGTH_SHORT).show();
			// Calls Activity.finish directly, so a subclass override of finish is not run on this
			// early exit.
			super.finish();
			isFinish = true;
		}
	}

	protected int getContentView() {
		return R.layout.previewphoto;
	}

	protected void initView() {
		mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		mAdapter = new PreviewPhotoAdapter(this, mPaths);
		mViewPager.setAdapter(mAdapter);
		// The page listener is added after this call, so the first label comes from initData
		// rather than from onPageSelected.
		mViewPager.setCurrentItem(mCurrentIndex);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mCurrentIndex = position;
				setPageText(mCurrentIndex);

				// play the gif on the selected page, stop the neighbours
				try {
					// getView may return null for a page the pager has not built yet, and position
					// - 1 is -1 on the first page; any exception from these lookups is ignored so
					// paging keeps working.
					PhotoView photoView = PreviewPhotoAdapter.getView(
							mViewPager, position);
					if (photoView != null) {
						Drawable drawable = photoView.getDrawable();
						if (drawable != null
								&& (drawable instanceof GifDrawable)) {
							((GifDrawable) drawable).start();
						}
					}
				} catch (Exception e) {
				}

				try {
					PhotoView photoView = PreviewPhotoAdapter.getView(
							mViewPager, position - 1);
					if (photoView != null) {
						Drawable drawable = photoView.getDrawable();
						if (drawable != null
								&& (drawable instanceof GifDrawable)) {
							((GifDrawable) drawable).stop();
						}
					}
				} catch (Exception e) {
				}
				try {
					PhotoView photoView = PreviewPhotoAdapter.getView(
							mViewPager, position + 1);
					if (photoView != null) {
						Drawable drawable = photoView.getDrawable();
						if (drawable != null
								&& (drawable instanceof GifDrawable)) {
							((GifDrawable) drawable).stop();
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initData() {
		// Passes null when the launcher gave no display class.
		ImageLoaderCache.setDisplayInterface(photoDisplayClazz);
		setPageText(mCurrentIndex);
	}

	/**
	 * Empty hook; each subclass overrides it to show "n/total" for the zero-based position it
	 * receives.
	 */
	public void setPageText(int position) {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Reads the pager directly, whereas mCurrentIndex only changes when onPageSelected fires.
	 */
	public int getCurrentItem() {
		return mViewPager.getCurrentItem();
	}

	public int getPagerCount() {
		return mPaths.size();
	}

	public void onOutsidePhotoTap() {

	}

	@Override
	public void onPhotoTap(View view, float x, float y) {

	}

	@Override
	protected void onDestroy() {
		// mAdapter is null when onCreate returned early. Clearing these fields stops the adapter
		// from calling back into a destroyed activity.
		if (mAdapter != null) {
			mAdapter.loadingListener = null;
			mAdapter.progressListener = null;
			mAdapter.photoTapListener = null;
		}

		// Runs on every destroy, so cached images are not kept between two openings of the
		// preview.
		ImageLoaderCache.clearMemoryCache();
		super.onDestroy();
	}

}
