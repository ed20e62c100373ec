/*
 * Shows one news post: its title, how long ago it was created, its text and an optional image. A
 * post passed in as JSON is parsed and shown at once, with no request. Otherwise the post is
 * fetched by id and shown from the success callback, so both paths end in show.
 */
package com.milelio.xapp.post.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelio.xapp.R;
import com.milelio.xapp.app.DetailRows;
import com.milelio.xapp.http.api.PostService;
import com.milelio.xapp.http.base.XHttp;
import com.milelio.xapp.http.base.XRequest;
import com.milelio.xapp.http.bean.PostBean;
import com.milelio.xapp.libs.ConvertTime;
import com.milelio.xapp.libs.base.XActivity;
import com.milelio.xapp.libs.imageloader.ImageShow;
import com.valrabex.libs.utils.json.GsonUtils;

/**
 * 资讯详情。extra "post_bean"（PostBean 的 JSON，直接显示）或 "post_id"（向服务器取）。
 */
public class InfDetailActivity extends XActivity {

    private String postJson;
    private long postId;

    private TextView tvMsg;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvContent;
    private ImageView ivImg;

    @Override
    public Object getContentView() {
        return R.layout.activity_inf_detail;
    }

    @Override
    public void handleIntent() {
        postJson = getIntent().getStringExtra("post_bean");
        // Read even when post_bean is present, but used only when the JSON is empty or missing;
        // defaults to 0.
        postId = getIntent().getLongExtra("post_id", 0);
    }

    @Override
    public void bindViews() {
        setTitle(R.string.title_inf_detail);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvContent = (TextView) findViewById(R.id.tv_content);
        ivImg = (ImageView) findViewById(R.id.iv_img);
    }

    @Override
    public void handleData() {
        // JSON wins over the id: when both extras are given, no request is made.
        if (!TextUtils.isEmpty(postJson)) {
            show(GsonUtils.toObject(postJson, PostBean.class));
            return;
        }
        XHttp.post(PostService.class)
                .getPost(new XRequest().add("post_id", postId))
                .enqueue(new DetailRows.MessageCallback<PostBean>(tvMsg) {
                    @Override
                    public void onSuccess(PostBean postBean) {
                        show(postBean);
                    }
                });
    }

    private void show(PostBean postBean) {
        // A null bean, for example when GsonUtils.toObject returns null, leaves every view as it
        // was.
        if (postBean == null) {
            return;
        }
        // The message view is hidden only once there is a post to show.
        tvMsg.setVisibility(View.GONE);
        tvTitle.setText(postBean.getTitle());
        tvTime.setText(ConvertTime.toTimeAgo(postBean.getCreated()));
        tvContent.setText(postBean.getContent());
        // The image view is made visible only for a non-empty URL; nothing here hides it again.
        if (!TextUtils.isEmpty(postBean.getImg_url())) {
            ivImg.setVisibility(View.VISIBLE);
            ImageShow.displayItem(postBean.getImg_url(), ivImg);
        }
    }
}
