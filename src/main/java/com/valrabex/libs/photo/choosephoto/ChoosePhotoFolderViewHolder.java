/*
 * Fills one row of the photo folder list from a MediaFolder: its title, a count of its media and a
 * thumbnail, plus a selected mark. Views are looked up once in bindViews, and handleData fills
 * them for each row, so bindViews must run first. The selected mark compares the row position with
 * the adapter's currentSelectedPosition, so this holder needs the owning adapter.
 */
package com.valrabex.libs.photo.choosephoto;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrabex.libs.R;
import com.valrabex.libs.adapter.base.IBaseViewHolder;
import com.valrabex.libs.photo.bean.MediaFolder;
import com.valrabex.libs.photo.bean.MediaInfo;
import com.valrabex.libs.photo.display.ImageLoaderCache;

public class ChoosePhotoFolderViewHolder implements IBaseViewHolder<MediaFolder> {
    ImageView iv_thumb;
    TextView tv_title;
    TextView tv_desc;
    ImageView iv_select;

    /**
     * Owning adapter, read in handleData to decide which row shows as selected.
     */
    ChoosePhotoFolderAdapter adapter;
    public ChoosePhotoFolderViewHolder(ChoosePhotoFolderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object getContentView() {
        return R.layout.choosephoto_item_folder;
    }

    @Override
    public void bindViews(View view) {
        iv_thumb = view.findViewById(R.id.iv_thumb);
        tv_title = view.findViewById(R.id.tv_title);
        tv_desc = view.findViewById(R.id.tv_desc);
        iv_select = view.findViewById(R.id.iv_select);
    }

    @Override
    public void handleData(MediaFolder folder, int pos) {
        // Defaults used when folder is null: the title and count stay empty and the thumbnail path
        // stays empty.
        String title = "";
        String desc = "";
        String folderThumb = "";
        if (folder != null) {
            title = folder.getTitle();
            if (folder.getImages() != null) {
                // The count comes from folder.size() less the camera entry (type 4) the "all"
                // folder holds, and shows only when the image list is non-null.
                int count = folder.size();
                for (MediaInfo info : folder.getImages()) {
                    if (info.getType() == 4) {
                        count--;
                    }
                }
                // The count text comes from a string resource format filled with count, through
                // the context of iv_thumb, so bindViews must already have run.
                desc = String.format(iv_thumb.getContext().getString(R.string.photoselect_unit_zhang), count);//大小
                // A thumbnail is taken only from a folder that has at least one entry; otherwise
                // the empty path goes to displayLocale with choosephoto_imgbg as the default
                // image.
                if (folder.size() > 0) {
                    folderThumb = folder.getFolderThumb();
                }
            }
        }
        ImageLoaderCache.displayLocale(folderThumb, iv_thumb, 100, 100, R.drawable.choosephoto_imgbg);
        tv_title.setText(title);
        tv_desc.setText(desc);
        // Every bind sets the selected state both ways, so a recycled row never keeps another
        // row's mark.
        if (adapter.currentSelectedPosition == pos) {
            iv_select.setSelected(true);
        } else {
            iv_select.setSelected(false);
        }
    }
}
