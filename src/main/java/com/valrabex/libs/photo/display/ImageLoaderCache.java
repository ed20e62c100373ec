/*
 * Static holder of the single IPhotoDisplay that the picker's view holders use to draw images.
 * setDisplayInterface picks the implementation by class name and falls back to
 * PhotoDisplayDefaultImpl. Until it has been called, every display call does nothing and
 * getLocalPath returns an empty string.
 */
package com.valrabex.libs.photo.display;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class ImageLoaderCache {
    private static IPhotoDisplay displayInterface;

    public static IPhotoDisplay getDisplayInterface() {
        return displayInterface;
    }

    /**
     * Reflection needs an accessible no-argument constructor; any failure is printed and leaves
     * the previous instance in place.
     */
    public static void setDisplayInterface(String className) {
        // If the active instance already has the requested class, it is kept instead of being made
        // again.
        if (displayInterface != null) {
            if (displayInterface.getClass().getName().equals(className)) {
                return;
            }
        }
        try {
            // An empty or null name keeps the current instance, or leads to the default when there
            // is none.
            if (!TextUtils.isEmpty(className)) {
                displayInterface = (IPhotoDisplay) Class.forName(className).newInstance();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (displayInterface == null) {
            displayInterface = new PhotoDisplayDefaultImpl();
        }
    }

    public static void displayUrl(String photoUrl, ImageView imageView, ImageLoadingListener imageLoadingListener, ImageLoadingProgressListener listener) {
        if (displayInterface == null) return;
        displayInterface.displayUrl(photoUrl, imageView, imageLoadingListener, listener);
    }

    public static void displayLocale(String fileString, ImageView imageView, int width, int height, int defaultRes) {
        if (displayInterface == null) return;
        displayInterface.displayLocale(fileString, imageView, width, height, defaultRes);
    }

    public static String getLocalPath(String photoUrl) {
        if (displayInterface == null) return "";
        return displayInterface.getLocalPath(photoUrl);
    }

    public static void clearMemoryCache() {
        if (displayInterface == null) return;
        displayInterface.clearMemoryCache();
    }
}
