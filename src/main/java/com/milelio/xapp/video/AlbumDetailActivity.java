/*
 * Shows one album: its cover, title, description, video count and one row per video. It asks the
 * teaching-video endpoint for albums filtered by album_id and shows only the first item of the
 * returned list. An empty list shows a no-album message instead. The video rows are rebuilt
 * through DetailRows.addVideo each time show runs.
 */
package com.milelio.xapp.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milelio.xapp.R;
import com.milelio.xapp.app.DetailRows;
import com.milelio.xapp.find.api.FindService;
import com.milelio.xapp.http.base.XHttp;
import com.milelio.xapp.http.base.XListResponse;
import com.milelio.xapp.http.base.XRequest;
import com.milelio.xapp.http.bean.DynamicVideoBean;
import com.milelio.xapp.libs.base.XActivity;
import com.milelio.xapp.libs.imageloader.ImageShow;
import com.milelio.xapp.video.api.AlbumBean;

/**
 * 专辑详情。extra "album_id"：封面、标题、简介和专辑里的视频。
 */
public class AlbumDetailActivity extends XActivity {

    private long albumId;

    private TextView tvMsg;
    private ImageView ivCover;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvCount;
    private LinearLayout llVideos;

    @Override
    public Object getContentView() {
        return R.layout.activity_album_detail;
    }

    @Override
    public void handleIntent() {
        // Defaults to 0 when the extra is absent; the request is still made with it.
        albumId = getIntent().getLongExtra("album_id", 0);
    }

    @Override
    public void bindViews() {
        setTitle(R.string.title_album_detail);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        ivCover = (ImageView) findViewById(R.id.iv_cover);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvCount = (TextView) findViewById(R.id.tv_count);
        llVideos = (LinearLayout) findViewById(R.id.ll_videos);
    }

    @Override
    public void handleData() {
        XHttp.post(FindService.class)
                .teachingVideo(new XRequest().add(20, 0).add("album_id", albumId))
                .enqueue(new DetailRows.MessageCallback<XListResponse<AlbumBean>>(tvMsg) {
                    @Override
                    public void onSuccess(XListResponse<AlbumBean> response) {
                        // A list endpoint answers this single-album lookup, so an empty list is
                        // the not-found case and goes to the message view instead of show.
                        if (response.getList().isEmpty()) {
                            DetailRows.showMessage(tvMsg, getString(R.string.detail_no_album));
                        } else {
                            // Any items after the first are ignored.
                            show(response.getList().get(0));
                        }
                    }
                });
    }

    private void show(AlbumBean album) {
        tvMsg.setVisibility(View.GONE);
        ImageShow.displayItem(album.getImg_url(), ivCover);
        tvTitle.setText(album.getTitle());
        tvDesc.setText(album.getDesc());
        tvCount.setText(getString(R.string.video_count, album.getVideo_count()));
        // Cleared first so a second show does not append to earlier rows; a null video list leaves
        // the section empty.
        llVideos.removeAllViews();
        if (album.getVideo_list() != null) {
            for (DynamicVideoBean video : album.getVideo_list()) {
                DetailRows.addVideo(llVideos, video);
            }
        }
    }
}
