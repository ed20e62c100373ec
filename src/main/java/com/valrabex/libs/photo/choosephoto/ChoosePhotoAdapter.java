/*
 * Grid adapter for media items with check support; it picks a cell holder for each kind of item:
 * image, gif, video or camera entry. The check mode, and the listener that can refuse a check, are
 * handed to CheckedAdapter at construction.
 */
package com.valrabex.libs.photo.choosephoto;

import android.view.View;

import com.valrabex.libs.adapter.check.CheckedAdapter;
import com.valrabex.libs.adapter.check.ICheckedListener;
import com.valrabex.libs.adapter.check.ICheckedViewHolder;
import com.valrabex.libs.photo.bean.MediaInfo;

public class ChoosePhotoAdapter extends CheckedAdapter<MediaInfo> {

    public ChoosePhotoAdapter(boolean isSingle, ICheckedListener checkedListener) {
        super();
        setCheckedMode(isSingle);
        setCheckedListener(checkedListener);
    }

    // View types: 1 image, 2 video, 3 gif, 4 camera
    @Override
    public int getItemViewType(int position) {
        // A gif is an image (type 1) flagged isGif and gets its own type 3; every other item uses
        // its type number directly.
        if (getItem(position).getType() == 1 && getItem(position).isGif()) {
            return 3;
        }
        return getItem(position).getType();
    }

    @Override
    public ICheckedViewHolder<MediaInfo> createViewHolder(int viewType) {

        switch (viewType) {
            case 1:
                return new ChoosePhotoViewHolderImage(this);
            case 2:
                return new ChoosePhotoViewHolderVideo(this);
            case 3:
                return new ChoosePhotoViewHolderGif(this);
            case 4:
                return new ChoosePhotoViewHolderCamera();
            default:
                return new ChoosePhotoViewHolderImage(this);
        }

    }

    /**
     * Set to five so every returned type, 1 to 4, stays below the count, as ListView requires.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    protected View.OnClickListener checklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The clicked view's tag must hold the cell position as an Integer; checking the first
            // cell also refreshes the whole grid.
            int position = (int) v.getTag();

            setCheckedItem(position);
            if (position == 0) {
                notifyDataSetChanged();
            }
        }
    };
}
