/*
 * Row holder for the camera entry in the photo grid. It only supplies the choosephoto_item_camera
 * layout and does nothing when it is bound, filled or checked.
 */
package com.valrabex.libs.photo.choosephoto;

import android.view.View;

import com.valrabex.libs.R;
import com.valrabex.libs.adapter.check.ICheckedViewHolder;
import com.valrabex.libs.photo.bean.MediaInfo;

public class ChoosePhotoViewHolderCamera implements ICheckedViewHolder<MediaInfo> {
    @Override
    public Object getContentView() {
        return R.layout.choosephoto_item_camera;
    }

    @Override
    public void bindViews(View view) {

    }

    @Override
    public void handleData(MediaInfo data, int pos) {

    }

    @Override
    public void onCheckedChanged(MediaInfo data, int pos, boolean isChecked) {

    }
}
