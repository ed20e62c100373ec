/*
 * Renders one PostBean as a news row. bindViews finds the title, content, time and image views in
 * find_new_item once, and handleData fills them for each post, so bindViews must come first.
 */
package com.milelio.xapp.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelio.xapp.http.bean.PostBean;
import com.milelio.xapp.libs.ConvertTime;
import com.milelio.xapp.libs.imageloader.ImageShow;
import com.valrabex.libs.adapter.base.IBaseViewHolder;

/**
 * 资讯行：标题、内容摘要、图片和发布时间。
 */
public class NewItemViewHolder implements IBaseViewHolder<PostBean> {
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvTime;
    private ImageView ivImg;

    @Override
    public Object getContentView() {
        return R.layout.find_new_item;
    }

    @Override
    public void bindViews(View rootView) {
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvContent = (TextView) rootView.findViewById(R.id.tv_content);
        tvTime = (TextView) rootView.findViewById(R.id.tv_time);
        ivImg = (ImageView) rootView.findViewById(R.id.iv_img);
    }

    @Override
    public void handleData(PostBean postBean, int position) {
        tvTitle.setText(postBean.getTitle());
        tvContent.setText(postBean.getContent());
        // created is in ms since the epoch and is passed to ConvertTime.toTimeAgo for display.
        tvTime.setText(ConvertTime.toTimeAgo(postBean.getCreated()));
        // Uses ImageShow's network options. A grey placeholder shows while loading, for an empty
        // URL and on failure. The image is cached in memory and on disk.
        ImageShow.displayItem(postBean.getImg_url(), ivImg);
    }
}
