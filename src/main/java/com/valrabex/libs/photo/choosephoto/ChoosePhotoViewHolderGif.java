/*
 * Grid row for GIF items. It keeps all the binding, thumbnail and check logic of
 * ChoosePhotoViewHolderImage and changes only the layout it inflates.
 */
package com.valrabex.libs.photo.choosephoto;

import com.valrabex.libs.R;

public class ChoosePhotoViewHolderGif extends ChoosePhotoViewHolderImage {
    public ChoosePhotoViewHolderGif(ChoosePhotoAdapter adapter) {
        super(adapter);
    }

    @Override
    public Object getContentView() {
        return R.layout.choosephoto_item_gif;
    }
}
