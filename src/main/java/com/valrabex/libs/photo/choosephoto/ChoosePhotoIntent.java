/*
 * Builds the launch Intent for ChoosePhotoActivity with chained setters, each of which stores one
 * option in a field and returns this. Nothing goes into the Intent until one of the startActivity
 * overloads runs handleData, which first reconciles the limits with each other. It then writes
 * every option as an extra and starts the activity for a result from an Activity, a support
 * Fragment or a framework Fragment.
 */
package com.valrabex.libs.photo.choosephoto;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.valrabex.libs.photo.display.IChoosePhotoAction;
import com.valrabex.libs.photo.display.IPhotoDisplay;
import com.valrabex.libs.photo.utils.BaseUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 选择多媒体
 */
public class ChoosePhotoIntent extends Intent {
    /**
     * Overall cap on selected items; handleData lowers it to maxImageSize + maxVideoSize when it
     * is larger.
     */
    private int maxSize = 1; // 最大数量
    private int maxImageSize = 1;//最大图片的数量
    private int maxVideoSize = 1;//最大视频的数量
    private boolean isSingle = false; // 是否单项选择
    private boolean isShowGif = false;
    private boolean isShowVideo = false;
    private boolean isShowCamera = false;
    private boolean isShowImage = true;
    private String cameraCacheDir; // 相机缓存地址
    private String cameraAuthority;//相机缓存权限
    /**
     * Class names are stored as strings, taken from Class.getName(), so they can travel as Intent
     * extras.
     */
    private String choosePhotoActionClazz;//执行相机/视频/预览执行动作
    private String photoDisplayClazz;//图片展示的接口

    public ChoosePhotoIntent(Context packageContext) {
        super(packageContext, ChoosePhotoActivity.class);
    }

    public ChoosePhotoIntent setMaxSize(int count) {
        this.maxSize = count;
        return this;
    }
    public ChoosePhotoIntent setMaxVideoSize(int maxSize) {
        this.maxVideoSize = maxSize;
        return this;
    }

    public ChoosePhotoIntent setMaxImageSize(int maxSize) {
        this.maxImageSize = maxSize;
        return this;
    }


    /**
     * 是否单项选择，设置为单项选择时，图片最大数量为1
     *
     * @param isSingle true:单项选择，false:多项选择
     */
    public ChoosePhotoIntent setSingle(boolean isSingle) {
        this.isSingle = isSingle;
        return this;
    }

    public ChoosePhotoIntent setShowGif(boolean isShowGif) {
        this.isShowGif = isShowGif;
        return this;
    }

    public ChoosePhotoIntent setShowVideo(boolean isShowVideo) {
        this.isShowVideo = isShowVideo;
        return this;
    }

    public ChoosePhotoIntent setShowImage(boolean isShowImage) {
        this.isShowImage = isShowImage;
        return this;
    }

    public ChoosePhotoIntent setShowCamera(boolean isShowCamera) {
        this.isShowCamera = isShowCamera;
        return this;
    }

    /**
     * 设置缓存目录
     */
    public ChoosePhotoIntent setCameraCacheDir(String path) {
        this.cameraCacheDir = path;
        return this;
    }

    /**
     * 设置选择图片的动作类
     */
    public ChoosePhotoIntent setChoosePhotoAction(Class<? extends IChoosePhotoAction> clazz) {
        // Passing null here throws, because getName() is called on the argument.
        this.choosePhotoActionClazz = clazz.getName();
        return this;
    }

    public ChoosePhotoIntent setCameraAuthority(String authority) {
        this.cameraAuthority = authority;
        return this;
    }

    /**
     * 设置图片展示的动作类
     */
    public ChoosePhotoIntent setPhotoDisplay(Class<? extends IPhotoDisplay> photoDisplayClazz) {
        this.photoDisplayClazz = photoDisplayClazz.getName();
        return this;
    }


    /**
     * Must run before the Intent is sent, because the setters only touch fields. Example:
     * setMaxSize(9) with setMaxImageSize(6) and setShowVideo(true) keeps maxVideoSize 1, so
     * maxSize becomes 7. With only setMaxSize(9), the image cap stays 1 and video is off, so
     * maxVideoSize becomes 0 and maxSize becomes 1.
     */
    private void handleData() {
        // Single choice overrides any setMaxImageSize value.
        if (isSingle) {
            this.maxImageSize = 1;
        }
        // Video is switched off unless requested, and then its cap is zeroed so it adds nothing to
        // the overall limit below.
        if (!isShowVideo) {
            this.maxVideoSize = 0;
        }
        if(maxSize > maxImageSize + maxVideoSize){
            this.maxSize = maxImageSize + maxVideoSize;
        }
        // These key names are what the receiving screen reads, so renaming one here breaks the
        // handoff.
        putExtra("filecount", maxSize);
        putExtra("maxsizeimage", maxImageSize);
        putExtra("maxsizevideo", maxVideoSize);
        putExtra("single", isSingle);
        putExtra("showgif", isShowGif);
        putExtra("showvideo", isShowVideo);
        putExtra("showcamera", isShowCamera);
        putExtra("showImage", isShowImage);
        putExtra("cameradir", cameraCacheDir);
        putExtra("cameraAuthority", cameraAuthority);
        putExtra("choosePhotoActionClazz", choosePhotoActionClazz);
        putExtra("photoDisplayClazz", photoDisplayClazz);

        // If the Universal Image Loader singleton is not yet initialised, BaseUtils.init(null,
        // null) is called before the screen opens.
        if (!ImageLoader.getInstance().isInited()) {
            BaseUtils.init(null, null);
        }
    }

    public void startActivity(Activity activity, int requestCode) {
        handleData();
        activity.startActivityForResult(this, requestCode);
    }

    public void startActivity(Fragment fragment, int requestCode) {
        handleData();
        fragment.startActivityForResult(this, requestCode);
    }

    /**
     * Overload for the framework Fragment, whose startActivityForResult is available only from
     * Honeycomb.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void startActivity(android.app.Fragment fragment, int requestCode) {
        handleData();
        fragment.startActivityForResult(this, requestCode);
    }
}
