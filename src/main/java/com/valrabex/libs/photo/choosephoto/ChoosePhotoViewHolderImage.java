/*
 * Grid row for a single image with a check mark, also used as the base for the GIF and video rows.
 * bindViews finds the views and attaches the adapter's shared checklistener to the check mark.
 * handleData redraws the checked state from adapter.isChecked and loads the thumbnail, while
 * onCheckedChanged updates the same two views when the check state changes.
 */
package com.valrabex.libs.photo.choosephoto;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valrabex.libs.R;
import com.valrabex.libs.adapter.check.ICheckedViewHolder;
import com.valrabex.libs.photo.bean.MediaInfo;
import com.valrabex.libs.photo.display.ImageLoaderCache;
import com.valrabex.libs.photo.widget.RectImageView;

public class ChoosePhotoViewHolderImage implements ICheckedViewHolder<MediaInfo> {
    RectImageView photo_imageview;
    ImageView photo_checkbox;

    /**
     * Owning adapter, source of the click listener and of each position's checked state.
     */
    ChoosePhotoAdapter adapter;
    public ChoosePhotoViewHolderImage(ChoosePhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object getContentView() {
        return R.layout.choosephoto_item_image;
    }

    @Override
    public void bindViews(View view) {
        photo_imageview = view.findViewById(R.id.photo_imageview);
        photo_checkbox = view.findViewById(R.id.photo_checkbox);
        photo_checkbox.setOnClickListener(adapter.checklistener);
    }

    @Override
    public void handleData(MediaInfo data, int pos) {
        // The tag carries the row position for the shared listener, and it is refreshed on every
        // bind because recycled views change position.
        photo_checkbox.setTag(pos);
        if (adapter.isChecked(pos)) {
            photo_checkbox.setSelected(true);
            // handleData passes false as the second showForegroundColor argument and
            // onCheckedChanged passes true; this is the only difference between redrawing on bind
            // and reacting to a check change.
            photo_imageview.showForegroundColor(true, false);
        } else {
            photo_checkbox.setSelected(false);
            photo_imageview.showForegroundColor(false, false);
        }

        // A non-empty thumbnail path is used first, otherwise the full media path; either one
        // loads as a 200x200 local image with choosephoto_imgbg as the placeholder.
        if (!TextUtils.isEmpty(data.getThumb())) {
            ImageLoaderCache.displayLocale(data.getThumb(), photo_imageview, 200, 200, R.drawable.choosephoto_imgbg);
        } else {
            ImageLoaderCache.displayLocale(data.getPath(), photo_imageview, 200, 200, R.drawable.choosephoto_imgbg);
        }
    }

    @Override
    public void onCheckedChanged(MediaInfo data, int pos, boolean isChecked) {
        if(isChecked){
            photo_checkbox.setSelected(true);
            photo_imageview.showForegroundColor(true, true);
        }else{
            photo_checkbox.setSelected(false);
            photo_imageview.showForegroundColor(false, true);
        }
    }
}
