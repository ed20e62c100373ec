/*
 * Shows the training tip attached to one post, fetched by tweet id. On success, show fills the
 * title and description and rebuilds two containers through DetailRows. One holds text rows for
 * the numbered steps and the other holds one row per video. A post without tip data falls back to
 * its plain text.
 */
package com.milelio.xapp.train.trickstep;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milelio.xapp.R;
import com.milelio.xapp.app.DetailRows;
import com.milelio.xapp.http.api.DynamicService;
import com.milelio.xapp.http.base.XHttp;
import com.milelio.xapp.http.bean.DynamicBean;
import com.milelio.xapp.http.bean.DynamicVideoBean;
import com.milelio.xapp.http.bean.TrainStepBean;
import com.milelio.xapp.http.request.DynamicRequest;
import com.milelio.xapp.http.request.TrainTipExt;
import com.milelio.xapp.libs.base.XActivity;

/**
 * 训练技巧详情。extra "tweet_id"：该动态的训练技巧（标题、说明、步骤、视频）。
 */
public class TrainTrickStepDetailActivity extends XActivity {

    private long tweetId;

    private TextView tvMsg;
    private TextView tvTitle;
    private TextView tvDesc;
    private LinearLayout llSteps;
    private LinearLayout llVideos;

    @Override
    public Object getContentView() {
        return R.layout.activity_trick_step_detail;
    }

    @Override
    public void handleIntent() {
        // Defaults to 0 when the extra is missing; the detail request is still sent with that
        // value.
        tweetId = getIntent().getLongExtra("tweet_id", 0);
    }

    @Override
    public void bindViews() {
        setTitle(R.string.title_trick_step_detail);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        llSteps = (LinearLayout) findViewById(R.id.ll_steps);
        llVideos = (LinearLayout) findViewById(R.id.ll_videos);
    }

    @Override
    public void handleData() {
        XHttp.post(DynamicService.class)
                .getDynamicDetail(DynamicRequest.getDetailRequest(tweetId))
                .enqueue(new DetailRows.MessageCallback<DynamicBean>(tvMsg) {
                    @Override
                    public void onSuccess(DynamicBean bean) {
                        show(bean);
                    }
                });
    }

    private void show(DynamicBean bean) {
        tvMsg.setVisibility(View.GONE);
        // The post's ext field carries the tip; null means the post has none, and the title is
        // then left untouched.
        TrainTipExt tip = bean.getExt();
        if (tip == null) {
            // Not a tip tweet: only its text.
            tvDesc.setText(bean.getTweet_content());
            return;
        }
        tvTitle.setText(tip.getTitle());
        tvDesc.setText(tip.getDesc());
        // Cleared before filling, so showing a bean again replaces the rows instead of appending
        // to them; llVideos below is cleared for the same reason.
        llSteps.removeAllViews();
        if (tip.getSteps() != null) {
            // Steps are numbered from 1, and each step adds two rows, a numbered heading and its
            // description. Steps A and B give: heading 1 with A, A's text, heading 2 with B, B's
            // text.
            int index = 1;
            for (TrainStepBean step : tip.getSteps()) {
                DetailRows.addText(llSteps, getString(R.string.detail_step_title, index++, step.getTitle()));
                DetailRows.addText(llSteps, step.getDesc());
            }
        }
        llVideos.removeAllViews();
        if (tip.getVideos() != null) {
            for (DynamicVideoBean video : tip.getVideos()) {
                DetailRows.addVideo(llVideos, video);
            }
        }
    }
}
