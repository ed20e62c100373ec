/*
 * Contract for loading images into ImageViews, either from a URL or from a local file at a
 * requested size, plus clearing the memory cache and mapping a URL to a cached local file path.
 */
package com.valrabex.libs.photo.display;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public interface IPhotoDisplay {

    void displayUrl(String photoUrl, ImageView imageView, ImageLoadingListener imageLoadingListener, ImageLoadingProgressListener listener);

    void displayLocale(String fileString, ImageView imageView, int width, int height, int defaultRes);

    void clearMemoryCache();

    String getLocalPath(String photoUrl);
}
