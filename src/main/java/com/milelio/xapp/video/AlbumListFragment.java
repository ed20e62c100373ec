/*
 * Lists albums page by page, optionally limited to one category. bindViews sets up the
 * SuperRecyclerView with an adapter that maps AlbumBean to AlbumLineViewHolder and opens the
 * album's detail screen on click. handleData then builds XRecyclerViewUtils, whose refresh and
 * load-more callbacks both call listByCategory. Each page's result goes back to that utils object
 * through onSuccess or onFail, so handleData must run after bindViews has created superRy and
 * adapter.
 */
package com.milelio.xapp.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.milelio.xapp.R;
import com.milelio.xapp.find.api.FindService;
import com.milelio.xapp.http.base.XCallback;
import com.milelio.xapp.http.base.XHttp;
import com.milelio.xapp.http.base.XListResponse;
import com.milelio.xapp.http.base.XRequest;
import com.milelio.xapp.libs.base.XFragment;
import com.milelio.xapp.libs.ry.XRecyclerViewUtils;
import com.milelio.xapp.video.api.AlbumBean;
import com.valrabex.libs.adapter.base.BaseRcAdapter;
import com.valrabex.libs.adapter.multi.MultiRcAdapter;
import com.valrabex.libs.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 专辑列表，分页加载；参数 category_id（可无）限定分类。点击专辑打开 AlbumDetailActivity。
 */
public class AlbumListFragment extends XFragment {

    /**
     * Protected, so subclasses can reach the list view, its adapter and the paging helper.
     */
    protected SuperRecyclerView superRy;
    protected MultiRcAdapter adapter;
    protected XRecyclerViewUtils utils;

    /**
     * Always stores category_id in the arguments; listByCategory reads the filter from mBundle.
     */
    public static AlbumListFragment newInstance(int categoryId) {
        Bundle args = new Bundle();
        args.putInt("category_id", categoryId);
        AlbumListFragment fragment = new AlbumListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getContentView() {
        return R.layout.default_ry;
    }

    @Override
    public void bindViews() {
        superRy = (SuperRecyclerView) mRootView.findViewById(R.id.superRy);
        superRy.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MultiRcAdapter<>();
        adapter.register(AlbumBean.class, AlbumLineViewHolder.class);
        adapter.setOnItemClickListener(new BaseRcAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The adapter holds plain Objects, so the item is type-checked before its album id
                // is read; clicks on other item types do nothing.
                Object item = adapter.getItem(position);
                if (item instanceof AlbumBean) {
                    Intent intent = new Intent(mContext, AlbumDetailActivity.class);
                    // The extra name matches the one AlbumDetailActivity reads; that screen falls
                    // back to 0 without it.
                    intent.putExtra("album_id", ((AlbumBean) item).getAlbum_id());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void handleData() {
        utils = new XRecyclerViewUtils(superRy, adapter, new XRecyclerViewUtils.CallBack() {
            @Override
            public void onRefresh(int page) {
                listByCategory(page);
            }

            @Override
            public void onLoadMore(int page) {
                listByCategory(page);
            }
        }).call();
    }

    public void listByCategory(int page) {
        // Builds the request from the shared page size and the page number that XRecyclerViewUtils
        // hands to the callbacks.
        XRequest request = new XRequest().add(XRecyclerViewUtils.PAGE_SIZE, page);
        // The category filter is added only when mBundle exists and holds category_id; otherwise
        // the request is sent without one.
        if (mBundle != null && mBundle.containsKey("category_id")) {
            request.add("category_id", mBundle.getInt("category_id"));
        }
        XHttp.post(FindService.class)
                .teachingVideo(request)
                .enqueue(new XCallback<XListResponse<AlbumBean>>() {
                    @Override
                    public void onSuccess(XListResponse<AlbumBean> response) {
                        // Copied into an ArrayList<Object> because the adapter takes items of
                        // mixed types.
                        utils.onSuccess(new ArrayList<Object>(response.getList()));
                    }

                    @Override
                    public void onErrCode(String errCode, String message, XListResponse<AlbumBean> response) {
                        // Both error paths toast the message and report the failed page to utils.
                        ToastUtils.show(message);
                        utils.onFail();
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.show(error);
                        utils.onFail();
                    }
                });
    }
}
