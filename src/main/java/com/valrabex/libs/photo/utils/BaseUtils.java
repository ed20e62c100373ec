/*
 * Static helpers for the image loader and the system camera. init configures the shared
 * ImageLoader once. getCameraPicPath and newPicFile pick a fresh jpg file, which openCamera hands
 * to the camera app as its output. refreshCamera then asks the media scanner to index that file.
 * The methods share no state apart from the ImageLoader singleton.
 */
package com.valrabex.libs.photo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valrabex.libs.utils.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片库初始化、相机拍照的公共方法
 */
public class BaseUtils {

    /**
     * 初始化图片加载；context为空时使用Application，config为空时使用默认配置（内存和磁盘缓存）
     */
    public static void init(Context context, ImageLoaderConfiguration config) {
        // The first init wins: later calls return here and their config is ignored.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        if (context == null) {
            context = AppUtils.getApp();
        }
        // Uses the application context where one exists, so the loader singleton does not keep an
        // Activity.
        context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (config == null) {
            // Default config: 3 loading threads, one decoded size per image in memory, 15% of the
            // app's memory for the memory cache, and a 50 MB disk cache (50 * 1024 * 1024 =
            // 52,428,800 bytes) with MD5-named files.
            config = new ImageLoaderConfiguration.Builder(context)
                    .threadPoolSize(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCacheSizePercentage(15)
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .diskCacheSize(50 * 1024 * 1024)
                    .build();
        }
        ImageLoader.getInstance().init(config);
    }

    /**
     * 相机拍照保存的新文件（以时间命名的jpg）
     */
    public static File getCameraPicPath(Context context) {
        // Null when external storage is unavailable; the photo then goes into a Pictures folder
        // under the app's internal files.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "Pictures");
        }
        return newPicFile(dir);
    }

    /**
     * 在目录下创建一个以时间命名的jpg文件路径，目录不存在时创建
     */
    public static File newPicFile(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names follow IMG_yyyyMMdd_HHmmss, and Locale.US keeps the digits ASCII; two calls in the
        // same second get the same base name.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(dir, name + ".jpg");
        // On a clash a counter is appended: if IMG_<stamp>.jpg exists, the next try is
        // IMG_<stamp>_1.jpg, then _2, until a free name is found. The file itself is not created
        // here.
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name + "_" + i + ".jpg");
        }
        return file;
    }

    /**
     * 打开系统相机，照片写入file
     *
     * @param authority FileProvider的authority，为空时使用file://
     * @return 没有可用的相机应用或出错时返回false
     */
    public static boolean openCamera(Activity activity, File file, int requestCode, String authority) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Returns false before any folder is created when no app can take the photo.
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                return false;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            Uri uri;
            if (!TextUtils.isEmpty(authority)) {
                uri = FileProvider.getUriForFile(activity, authority, file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 通知媒体库扫描新拍的照片
     */
    public static void refreshCamera(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Null MIME types let the scanner infer the type from the file, and no completion callback
        // is used.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
