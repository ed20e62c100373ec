/*
 * Holds the folders shown in the folder dialog, plus the index the activity marks as current
 * through showPosition; each row uses a ChoosePhotoFolderViewHolder given this adapter.
 */
package com.valrabex.libs.photo.choosephoto;

import com.valrabex.libs.adapter.base.BaseAdapter;
import com.valrabex.libs.adapter.base.IBaseViewHolder;
import com.valrabex.libs.photo.bean.MediaFolder;

public class ChoosePhotoFolderAdapter extends BaseAdapter<MediaFolder> {

    protected int currentSelectedPosition = 0;

    public void showPosition(int position) {
        currentSelectedPosition = position;
    }

    @Override
    public IBaseViewHolder<MediaFolder> createViewHolder(int viewType) {
        return new ChoosePhotoFolderViewHolder(this);
    }
}
