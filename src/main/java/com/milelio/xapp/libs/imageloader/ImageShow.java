/*
 * Shows images through the universal-image-loader singleton. The method picks the source: a
 * drawable resource, a URL, or a local file, where a video file is swapped for a thumbnail path.
 * Every public method first calls init, which sets the loader up through BaseUtils if it isn't
 * already. Each source type has its own options object, built on first use and then reused.
 */
package com.milelio.xapp.libs.imageloader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrabex.libs.photo.utils.BaseUtils;
import com.valrabex.libs.photo.utils.ListMediaUtils;

import java.io.File;

/**
 * 应用内图片展示（universal-image-loader）：资源图片、网络图片、本地图片或本地视频的缩略图
 */
public class ImageShow {

    private static DisplayImageOptions netOptions;
    private static DisplayImageOptions localOptions;
    private static DisplayImageOptions resOptions;

    /**
     * 加载中、失败时的占位色
     */
    private static final int PLACEHOLDER = android.R.color.darker_gray;

    /**
     * 显示drawable资源
     */
    public static void display(int drawableRes, ImageView imageView) {
        init();
        ImageLoader.getInstance().displayImage("drawable://" + drawableRes, imageView, getResOptions());
    }

    /**
     * 显示网络图片
     */
    public static void displayItem(String url, ImageView imageView) {
        init();
        // A null or empty url shows the placeholder through showImageForEmptyUri, without a
        // request.
        ImageLoader.getInstance().displayImage(url, imageView, getNetOptions());
    }

    /**
     * 显示本地图片；视频文件显示它的缩略图
     */
    public static void displayLocale(String localPath, ImageView imageView) {
        init();
        String path = localPath;
        // Only paths ending in a video extension are turned into a thumbnail path. For example,
        // /sdcard/a.MP4 matches because the check lowercases first, while /sdcard/a.jpg is shown
        // as it is.
        if (!TextUtils.isEmpty(localPath) && isVideo(localPath)) {
            File file = new File(localPath);
            Context context = imageView.getContext();
            // Passes the file's length and last-modified time with the path. For a file that
            // doesn't exist, File returns 0 for both.
            path = ListMediaUtils.getVideoThumbPath(context, null, localPath, file.length(), file.lastModified());
        }
        ImageLoader.getInstance().displayImage(TextUtils.isEmpty(path) ? null : "file://" + path, imageView, getLocalOptions());
    }

    private static boolean isVideo(String path) {
        String lower = path.toLowerCase();
        // Decides by the name's ending alone and never reads the file's contents.
        return lower.endsWith(".mp4") || lower.endsWith(".3gp") || lower.endsWith(".mkv")
                || lower.endsWith(".avi") || lower.endsWith(".mov") || lower.endsWith(".webm")
                || lower.endsWith(".ts") || lower.endsWith(".flv") || lower.endsWith(".wmv")
                || lower.endsWith(".m4v");
    }

    private static void init() {
        if (!ImageLoader.getInstance().isInited()) {
            // Runs only while the loader isn't yet set up, so later calls cost a single check.
            BaseUtils.init(null, null);
        }
    }

    private static DisplayImageOptions getResOptions() {
        if (resOptions == null) {
            // No placeholder or disk cache, because the image is already packed with the app.
            resOptions = new DisplayImageOptions.Builder().cacheInMemory(true).build();
        }
        return resOptions;
    }

    private static DisplayImageOptions getNetOptions() {
        if (netOptions == null) {
            netOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(PLACEHOLDER)
                    .showImageForEmptyUri(PLACEHOLDER)
                    .showImageOnFail(PLACEHOLDER)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return netOptions;
    }

    private static DisplayImageOptions getLocalOptions() {
        if (localOptions == null) {
            // Same placeholders as the network options but no disk cache, because the file is
            // already on the device.
            localOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(PLACEHOLDER)
                    .showImageForEmptyUri(PLACEHOLDER)
                    .showImageOnFail(PLACEHOLDER)
                    .cacheInMemory(true)
                    .build();
        }
        return localOptions;
    }
}
