package com.valrabex.libs.photo.display;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class PhotoDisplayDefaultImpl implements IPhotoDisplay {
    private static DisplayImageOptions netOptions;
    private static DisplayImageOptions localOptions;

    @Override
    public void displayUrl(String photoUrl, ImageView imageView, ImageLoadingListener imageLoadingListener, ImageLoadingProgressListener listener) {
        if (photoUrl.startsWith("/")) {
            ImageLoader.getInstance().displayImage("file://" + photoUrl, imageView, getNetOptions(), imageLoadingListener, listener);
        } else {
            ImageLoader.getInstance().displayImage(photoUrl, imageView, getNetOptions(), imageLoadingListener, listener);
        }
    }

    @Override
    public void displayLocale(String fileString, ImageView imageView, int width, int height, int defaultRes) {
        // Always treats fileString as a filesystem path; the ImageSize asks the loader to decode
        // near width x height rather than at full resolution, and no listeners are attached.
        ImageLoader.getInstance().displayImage("file://" + fileString, new ImageViewAware(imageView), getLocalOptions(defaultRes), new ImageSize(width, height), null, null);
    }

    @Override
    public void clearMemoryCache() {
        ImageLoader.getInstance().getMemoryCache().clear();
    }

    @Override
    public String getLocalPath(String photoUrl) {
        // Looks up the disk-cache file the loader stores for this URL.
        return ImageLoader.getInstance().getDiskCache().get(photoUrl).getAbsolutePath();
    }

    private static DisplayImageOptions getNetOptions() {
        if (netOptions == null) {
            netOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build();
        }
        return netOptions;
    }

    /**
     * @param defaultIcon 下面两个的显示模式为默认情况下显示的图片
     */
    private static DisplayImageOptions getLocalOptions(int defaultIcon) {
        if (localOptions == null) {
            // The default drawable appears both while loading and when the URI is empty.
            localOptions = new DisplayImageOptions.Builder().showImageOnLoading(defaultIcon).showImageForEmptyUri(defaultIcon).cacheInMemory(true).build();
        }
        return localOptions;
    }
}
