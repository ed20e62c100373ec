/*
 * Binds one post to a list row. bindViews caches the five views from the find_dynamic_item layout,
 * and handleData fills them for one post. handleData writes all five views on each call, hiding
 * the image for a post without one and showing it otherwise, so nothing from an earlier bind
 * stays.
 */
package com.milelio.xapp.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelio.xapp.http.bean.DynamicBean;
import com.milelio.xapp.libs.ConvertTime;
import com.milelio.xapp.libs.imageloader.ImageShow;
import com.valrabex.libs.adapter.base.IBaseViewHolder;

import java.util.List;

/**
 * 动态行：发布者、文字、第一张图片、时间、点赞数和评论数。
 */
public class DynamicItemViewHolder implements IBaseViewHolder<DynamicBean> {
    private TextView tvName;
    private TextView tvContent;
    private TextView tvTime;
    private TextView tvCount;
    private ImageView ivImg;

    @Override
    public Object getContentView() {
        return R.layout.find_dynamic_item;
    }

    @Override
    public void bindViews(View rootView) {
        tvName = (TextView) rootView.findViewById(R.id.tv_name);
        tvContent = (TextView) rootView.findViewById(R.id.tv_content);
        tvTime = (TextView) rootView.findViewById(R.id.tv_time);
        tvCount = (TextView) rootView.findViewById(R.id.tv_count);
        ivImg = (ImageView) rootView.findViewById(R.id.iv_img);
    }

    @Override
    public void handleData(DynamicBean bean, int position) {
        // A post without a user shows an empty name.
        tvName.setText(bean.getUser() == null ? "" : bean.getUser().getNickname());
        tvContent.setText(bean.getTweet_content());
        tvTime.setText(ConvertTime.toTimeAgo(bean.getCreated()));
        // The like count and comment count fill the two placeholders of find_like_comment_count,
        // in that order.
        tvCount.setText(tvCount.getContext().getString(R.string.find_like_comment_count,
                bean.getLike_count(), bean.getComment_count()));
        // Only the first image is shown; for example, a post with three images shows
        // images.get(0). A null or empty list hides ivImg.
        List<String> images = bean.getTweet_image_list();
        if (images == null || images.isEmpty()) {
            ivImg.setVisibility(View.GONE);
        } else {
            ivImg.setVisibility(View.VISIBLE);
            ImageShow.displayItem(images.get(0), ivImg);
        }
    }
}
