/*
 * Shows one post from its tweet_id extra. handleData requests the post detail; on success, show
 * fills the name, text, relative time, counts and images, and only then does loadComments request
 * the comments and list each reply as a text row. Both requests report failures through the shared
 * tvMsg view via DetailRows.MessageCallback. The callbacks use the fields set in bindViews, so
 * those views must be bound before a response arrives.
 */
package com.milelio.xapp.dynamic;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milelio.xapp.R;
import com.milelio.xapp.app.DetailRows;
import com.milelio.xapp.http.api.DynamicService;
import com.milelio.xapp.http.api.UgcService;
import com.milelio.xapp.http.base.XHttp;
import com.milelio.xapp.http.base.XListResponse;
import com.milelio.xapp.http.bean.DynamicBean;
import com.milelio.xapp.http.bean.UgcReplyBean;
import com.milelio.xapp.http.request.DynamicRequest;
import com.milelio.xapp.http.request.UgcRequest;
import com.milelio.xapp.libs.ConvertTime;
import com.milelio.xapp.libs.base.XActivity;

/**
 * 动态详情。extra "tweet_id"：动态的文字、图片、点赞/评论数和评论列表。
 */
public class DynamicDetailActivity extends XActivity {

    private long tweetId;

    private TextView tvMsg;
    private TextView tvName;
    private TextView tvContent;
    private TextView tvTime;
    private TextView tvCount;
    private LinearLayout llImages;
    private LinearLayout llComments;

    @Override
    public Object getContentView() {
        return R.layout.activity_dynamic_detail;
    }

    @Override
    public void handleIntent() {
        // A missing extra gives id 0, which is still sent in both requests.
        tweetId = getIntent().getLongExtra("tweet_id", 0);
    }

    @Override
    public void bindViews() {
        setTitle(R.string.title_dynamic_detail);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvCount = (TextView) findViewById(R.id.tv_count);
        llImages = (LinearLayout) findViewById(R.id.ll_images);
        llComments = (LinearLayout) findViewById(R.id.ll_comments);
    }

    @Override
    public void handleData() {
        XHttp.post(DynamicService.class)
                .getDynamicDetail(DynamicRequest.getDetailRequest(tweetId))
                .enqueue(new DetailRows.MessageCallback<DynamicBean>(tvMsg) {
                    @Override
                    public void onSuccess(DynamicBean bean) {
                        show(bean);
                        // Comments are requested only after the detail succeeds, so a failed
                        // detail leaves the comment list empty.
                        loadComments();
                    }
                });
    }

    private void show(DynamicBean bean) {
        tvMsg.setVisibility(View.GONE);
        // The earlier error message is hidden, and a post without a user shows an empty name
        // instead of failing.
        tvName.setText(bean.getUser() == null ? "" : bean.getUser().getNickname());
        tvContent.setText(bean.getTweet_content());
        tvTime.setText(ConvertTime.toTimeAgo(bean.getCreated()));
        tvCount.setText(getString(R.string.find_like_comment_count, bean.getLike_count(), bean.getComment_count()));
        // Clearing first means a repeated call replaces the images instead of appending a second
        // set.
        llImages.removeAllViews();
        if (bean.getTweet_image_list() != null) {
            for (String url : bean.getTweet_image_list()) {
                DetailRows.addImage(llImages, url);
            }
        }
    }

    private void loadComments() {
        XHttp.post(UgcService.class)
                .commentList(UgcRequest.list(UgcRequest.OBJ_TYPE_TWEET, tweetId, 0))
                .enqueue(new DetailRows.MessageCallback<XListResponse<UgcReplyBean>>(tvMsg) {
                    @Override
                    public void onSuccess(XListResponse<UgcReplyBean> response) {
                        llComments.removeAllViews();
                        // Each reply becomes one text row "nickname：content"; for example,
                        // nickname runner with content nice gives runner：nice, and a reply without
                        // a user gives ：nice.
                        for (UgcReplyBean reply : response.getList()) {
                            String name = reply.getUser() == null ? "" : reply.getUser().getNickname();
                            DetailRows.addText(llComments, name + "：" + reply.getContent());
                        }
                    }
                });
    }
}
