/*
 * Binds one AlbumBean to a list row of cover, title, description and a formatted video count.
 * bindViews looks the views up once for the row, and handleData fills them for each bound item;
 * the position is not used.
 */
package com.milelio.xapp.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelio.xapp.R;
import com.milelio.xapp.libs.imageloader.ImageShow;
import com.milelio.xapp.video.api.AlbumBean;
import com.valrabex.libs.adapter.base.IBaseViewHolder;

/**
 * 专辑行：封面、标题、简介和视频数。
 */
public class AlbumLineViewHolder implements IBaseViewHolder<AlbumBean> {
    private ImageView ivCover;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvCount;

    @Override
    public Object getContentView() {
        return R.layout.video_album_line;
    }

    @Override
    public void bindViews(View rootView) {
        ivCover = (ImageView) rootView.findViewById(R.id.iv_cover);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvDesc = (TextView) rootView.findViewById(R.id.tv_desc);
        tvCount = (TextView) rootView.findViewById(R.id.tv_count);
    }

    @Override
    public void handleData(AlbumBean albumBean, int position) {
        tvTitle.setText(albumBean.getTitle());
        tvDesc.setText(albumBean.getDesc());
        // The holder keeps no Context, so the format string is read through the count view's
        // context, with the count as its single argument.
        tvCount.setText(tvCount.getContext().getString(R.string.video_count, albumBean.getVideo_count()));
        ImageShow.displayItem(albumBean.getImg_url(), ivCover);
    }
}
