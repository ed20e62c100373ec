/*
 * Contract for the picker's pluggable actions: opening the camera or a video, reading the camera
 * result, opening a preview, and two flags for what happens after the camera returns.
 * Implementations are named by class in ChoosePhotoIntent.
 */
package com.valrabex.libs.photo.display;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.valrabex.libs.photo.bean.MediaInfo;

/**
 * 选择图片执行动作
 */
public interface IChoosePhotoAction {

    /**
     *  打开相机
     */
    void openCamera(Activity activity, String authority, String cameraPath, int currentImageSize, int maxImageSize);

    /**
     * Called with a video path and whether that item is currently checked.
     */
    void openVideo(Activity activity,String videoPath, boolean isChecked);

    /**
     *  获取从相机返回后的文件路径
     *  @return string 文件路径
     */
    String onResultActivityByCamera(int requestCode, int resultCode, Intent data, Activity activity, Handler handler);

    /**
     * Opens a preview of one media item from the grid.
     */
    void openPreview(Activity activity, MediaInfo info);

    /**
     *  从相机返回后是否结束选择界面
     */
    boolean isDirectFinishAfterCamera();

    /**
     *  从相机返回后，结果callback再加上相机拍摄的
     */
    boolean isIncrementFinishAfterCamera();
}
