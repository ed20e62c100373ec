/*
 * Default actions for the photo picker. Opening the camera starts OpenCameraActivity for a result,
 * with the target path and provider authority as extras. Reading the result returns the path it
 * sends back, and preview opens a one-image preview screen. After the camera returns, it asks the
 * picker to finish straight away rather than add the shot to the current selection.
 */
package com.valrabex.libs.photo.display;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.valrabex.libs.photo.bean.MediaInfo;
import com.valrabex.libs.photo.previewphoto.PreviewPhotoBaseActivity;
import com.valrabex.libs.photo.previewphoto.PreviewPhotoIntent;
import com.valrabex.libs.photo.utils.OpenCameraActivity;

import java.util.ArrayList;

public class ChoosePhotoActionDefaultImpl implements IChoosePhotoAction {
    /**
     * Protected so subclasses can start and match the same camera request.
     */
    protected static final int REQUESTCODE_CAMERA = 101;

    @Override
    public void openCamera(Activity activity, String authority, String cameraPath, int currentImageSize, int maxImageSize) {
        Intent camera = new Intent(activity, OpenCameraActivity.class);
        camera.putExtra(OpenCameraActivity.CAMERA_PATH, cameraPath);
        camera.putExtra(OpenCameraActivity.CAMERA_AUTHORITY, authority);
        // The image counts passed in are ignored; results always come back under REQUESTCODE_CAMERA.
        activity.startActivityForResult(camera, REQUESTCODE_CAMERA);
    }

    @Override
    public void openVideo(Activity activity, String videoPath, boolean isChecked) {

    }

    @Override
    public String onResultActivityByCamera(int requestCode, int resultCode, Intent data, Activity activity, Handler handler) {
        // Only the camera request code with a cameraPath extra yields a path, everything else
        // returns null.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_CAMERA && data != null && data.getExtras() != null) {
            // A successful result without the path extra also gives null.
            if (data.getExtras().containsKey(OpenCameraActivity.CAMERA_PATH)) {
                return data.getExtras().getString(OpenCameraActivity.CAMERA_PATH);
            }
        }
        return null;
    }

    @Override
    public void openPreview(Activity activity, MediaInfo info) {
        // Preview shows just this one item, so the list holds only its path and the start position
        // is 0.
        ArrayList<String> showImages = new ArrayList<>();
        showImages.add(info.getPath());
        PreviewPhotoIntent previewPhotoIntent = new PreviewPhotoIntent(activity, PreviewPhotoBaseActivity.EXTRA_TYPE_PREVIEW);
        previewPhotoIntent.setImages(showImages).setPosition(0).startActivity(activity);
    }

    @Override
    public boolean isDirectFinishAfterCamera() {
        return true;
    }

    @Override
    public boolean isIncrementFinishAfterCamera() {
        return false;
    }
}
