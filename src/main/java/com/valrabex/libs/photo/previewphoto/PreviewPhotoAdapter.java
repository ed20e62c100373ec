/*
 * Pager adapter that shows each path in a PhotoViewProgress loaded through ImageLoaderCache, with
 * status text over the view while loading. Pages taken out of the container go into a pool that
 * instantiateItem reuses. Each page carries its position as its tag, which getView and remove use
 * to find it. The shared listeners turn load events into tips and reopen paths ending in gif as
 * animated GifDrawables. getItemPosition returns POSITION_NONE, so every notifyDataSetChanged
 * rebuilds all pages.
 */
package com.valrabex.libs.photo.previewphoto;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.valrabex.libs.R;
import com.valrabex.libs.photo.display.ImageLoaderCache;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.MultiCallback;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PreviewPhotoAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * Captured on the first instantiateItem; remove needs it, so it must not be called before any
     * page exists.
     */
    private ViewGroup mContainer;
    public PhotoViewAttacher.OnPhotoTapListener photoTapListener;
    private ArrayList<String> paths;
    private List<PhotoViewProgress> views = new ArrayList<PhotoViewProgress>(4);
    /**
     * One callback shared by all GIFs, so each frame invalidates every view added to it.
     */
    private MultiCallback multiCallback = new MultiCallback();

    public PreviewPhotoAdapter( PhotoViewAttacher.OnPhotoTapListener tap,  ArrayList<String> paths) {
        photoTapListener = tap;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    /**
     * Takes the first pooled view with no parent and removes it from the pool; returning right
     * after remove keeps the loop off the changed list. Null means a new view is needed.
     */
    private PhotoViewProgress getPhotoView() {
        for (PhotoViewProgress view : views) {
            if (view.getParent() == null) {
                views.remove(view);
                return view;
            }
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mContainer == null) mContainer = container;
        PhotoViewProgress imageView = getPhotoView();
        if (imageView == null) {
            // Application context, so views kept in the pool hold no activity.
            imageView = new PhotoViewProgress(container.getContext().getApplicationContext());
        } else {
            // A reused view is cleared first so its old image does not show while the new one
            // loads.
            imageView.setImageDrawable(null);
        }
        container.addView(imageView);
        imageView.setOnPhotoTapListener(photoTapListener);
        imageView.setOnClickListener(this);
        imageView.setTag(position);
        ImageLoaderCache.displayUrl(paths.get(position),  imageView, loadingListener, progressListener);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container,  int position,  Object object) {
        container.removeView((View) object);
        // The contains check keeps a view from entering the pool twice.
        if (!views.contains(object)) {
            views.add((PhotoViewProgress) object);
            Drawable drawable = ((PhotoViewProgress) object).getDrawable();
            if (drawable == null) {
                return;
            }
            // 停止并回收GifDrawable
            if (drawable instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) drawable;
                gifDrawable.stop();
                gifDrawable.recycle();
                ((PhotoViewProgress) object).setImageDrawable(null);
            } else if (drawable instanceof BitmapDrawable) {
                // 清除Bitmap的资源
                ((PhotoViewProgress) object).setImageDrawable(null);
            }
        }
    }

    /**
     * Removes the path from the list the activity also holds, then walks the children from last to
     * first so removing one does not shift those not yet visited. Views tagged past the new end
     * are pooled; the rest reload the path now at their tag. With 3 paths, removing 1: the view
     * tagged 2 is pooled and the view tagged 1 shows the old third image.
     */
    public void remove(int position) {
        paths.remove(position);
        notifyDataSetChanged();
        for (int i = mContainer.getChildCount() - 1; i >= 0; i--) {
            PhotoViewProgress photoView = (PhotoViewProgress) mContainer.getChildAt(i);
            Object obj = photoView.getTag();
            if (obj == null)
                continue;
            int index = (Integer) obj;
            if (index >= paths.size()) {
                mContainer.removeView(photoView);
                views.add(photoView);
            } else {
                update(photoView, index);
            }
        }
    }

    public void update(PhotoView view, int position) {
        view.setTag(position);
        ImageLoaderCache.displayUrl(paths.get(position), view, loadingListener, progressListener);
    }

    public static PhotoView getView(ViewPager pager, int index) {
        int count = pager.getChildCount();
        for (int i = 0; i < count; i++) {
            PhotoView view = (PhotoView) pager.getChildAt(i);
            if (((Integer) view.getTag()) == index) {
                return view;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // A plain click is forwarded as a photo tap at (0, 0).
        if (photoTapListener != null) {
            photoTapListener.onPhotoTap(v, 0f, 0f);
        }
    }

    public ImageLoadingListener loadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            ((PhotoViewProgress) view).showTip(view.getContext().getString(R.string.photoselect_loading));
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            ((PhotoViewProgress) view).showTip(view.getContext().getString(R.string.photoselect_load_fail));
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            PhotoViewProgress photoView = ((PhotoViewProgress) view);
            photoView.hideTip();
            // Only paths ending in gif are reopened from the local file as animations; other
            // images are left to the loader.
            if(imageUri.endsWith("gif")){
                String localPath = ImageLoaderCache.getLocalPath(imageUri);
                try {
                    RandomAccessFile file = new RandomAccessFile(localPath, "r");
                    FileDescriptor fd = file.getFD();
                    final GifDrawable gifDrawable = new GifDrawable(fd);
                    // The drawable keeps its own copy of the descriptor, so the file can be closed.
                    file.close();
                    photoView.setImageDrawable(gifDrawable);
                    // The view joins the shared callback before the callback is set, so each frame
                    // redraws this view.
                    multiCallback.addView(photoView);
                    gifDrawable.setCallback(multiCallback);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            ((PhotoViewProgress) view).hideTip();
        }

    };

    public ImageLoadingProgressListener progressListener = new ImageLoadingProgressListener() {
        @Override
        public void  onProgressUpdate(String imageUri,  View view, int current, int total) {
            PhotoViewProgress loadingView = (PhotoViewProgress) view;
            // An unknown size (zero total) or a count past the total shows a downloading tip
            // instead. 100L keeps the product in long range: 30,000,000 of 60,000,000 bytes gives
            // 50%, where int would overflow.
            if (current > total || total == 0) {
                loadingView.showTip(view.getContext().getString(R.string.photoselect_downing));
            } else {
                loadingView.showTip((int) (current * 100L / total) + "%");
            }
        }
    };

    @Override
    public int getItemPosition(Object object) {
        // Causes adapter to recreate all pages when
        // notifyDataSetChanged is called
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
