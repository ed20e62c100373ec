/*
 * Shows the public tweet feed as a paged list. bindViews sets up a SuperRecyclerView and a
 * MultiRcAdapter that renders DynamicBean items through DynamicItemViewHolder. handleData then
 * passes both to XRecyclerViewUtils, so it needs bindViews to have run first. That helper requests
 * page 0 at once, again on pull-to-refresh, and the next page when the list nears its end. Each
 * request goes through getData, which reports success or failure back to the same helper so it can
 * fill the adapter or step its page counter back.
 */
package com.milelio.xapp.find;

import android.support.v7.widget.LinearLayoutManager;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.milelio.xapp.http.api.DynamicService;
import com.milelio.xapp.http.base.XCallback;
import com.milelio.xapp.http.base.XHttp;
import com.milelio.xapp.http.base.XListResponse;
import com.milelio.xapp.http.bean.DynamicBean;
import com.milelio.xapp.http.request.DynamicRequest;
import com.milelio.xapp.libs.base.XFragment;
import com.milelio.xapp.libs.ry.XRecyclerViewUtils;
import com.valrabex.libs.adapter.multi.MultiRcAdapter;
import com.valrabex.libs.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 发现-热门：公开动态列表，分页加载。
 */
public class FindFragment extends XFragment {

    SuperRecyclerView superRy;
    XRecyclerViewUtils utils;
    MultiRcAdapter adapter;

    @Override
    public Object getContentView() {
        return R.layout.default_ry;
    }

    @Override
    public void bindViews() {
        superRy = (SuperRecyclerView) mRootView.findViewById(R.id.superRy);
        adapter = new MultiRcAdapter<>();
        // Each DynamicBean added to the adapter is drawn by DynamicItemViewHolder.
        adapter.register(DynamicBean.class, DynamicItemViewHolder.class);
        superRy.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void handleData() {
        // call() sets the adapter, shows the refresh spinner and asks for page 0 right away. The
        // helper is kept in utils because getData's callbacks report to it.
        utils = new XRecyclerViewUtils(superRy, adapter, new XRecyclerViewUtils.CallBack() {
            @Override
            public void onRefresh(int page) {
                // Refresh and load-more send the same request. Only the page differs:
                // utils.onSuccess replaces the list for page 0 and appends for later pages.
                getData(page);
            }

            @Override
            public void onLoadMore(int page) {
                getData(page);
            }
        }).call();
    }

    private void getData(int page) {
        XHttp.post(DynamicService.class)
                .getDynamicPublic(DynamicRequest.getDyStreamListRequest(page))
                .enqueue(new XCallback<XListResponse<DynamicBean>>() {
                    @Override
                    public void onSuccess(XListResponse<DynamicBean> response) {
                        // Copied into a List<Object> to fit onSuccess. getList never returns null,
                        // so a missing list arrives as an empty page, which also ends load-more
                        // because it is shorter than PAGE_SIZE.
                        utils.onSuccess(new ArrayList<Object>(response.getList()));
                    }

                    @Override
                    public void onErrCode(String errCode, String message, XListResponse<DynamicBean> response) {
                        ToastUtils.show(message);
                        // onFail steps the page back, so the next load-more asks for the same page
                        // again.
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
