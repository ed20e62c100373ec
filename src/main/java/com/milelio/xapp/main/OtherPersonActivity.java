/*
 * Shows one user's posts as a paged list. The user id comes from the intent. The list is a
 * SuperRecyclerView whose adapter maps DynamicBean rows to DynamicItemViewHolder.
 * XRecyclerViewUtils drives the paging: both its refresh and load-more callbacks ask getData for a
 * page, and getData reports back to the same utils through onSuccess or onFail. handleData reads
 * superRy and adapter, so it relies on bindViews having run first.
 */
package com.milelio.xapp.main;

import android.support.v7.widget.LinearLayoutManager;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.milelio.xapp.R;
import com.milelio.xapp.find.DynamicItemViewHolder;
import com.milelio.xapp.http.api.DynamicService;
import com.milelio.xapp.http.base.XCallback;
import com.milelio.xapp.http.base.XHttp;
import com.milelio.xapp.http.base.XListResponse;
import com.milelio.xapp.http.bean.DynamicBean;
import com.milelio.xapp.http.request.DynamicRequest;
import com.milelio.xapp.libs.base.XActivity;
import com.milelio.xapp.libs.ry.XRecyclerViewUtils;
import com.valrabex.libs.adapter.multi.MultiRcAdapter;
import com.valrabex.libs.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 他人主页。extra "user_id"：该用户的动态，分页加载。
 */
public class OtherPersonActivity extends XActivity {

    private long userId;

    private SuperRecyclerView superRy;
    private MultiRcAdapter adapter;
    private XRecyclerViewUtils utils;

    @Override
    public Object getContentView() {
        return R.layout.default_ry;
    }

    @Override
    public void handleIntent() {
        // Defaults to 0 when the extra is absent, and that 0 is then sent as the user id in every
        // page request.
        userId = getIntent().getLongExtra("user_id", 0);
    }

    @Override
    public void bindViews() {
        setTitle(R.string.title_other_person);
        superRy = (SuperRecyclerView) findViewById(R.id.superRy);
        superRy.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiRcAdapter<>();
        adapter.register(DynamicBean.class, DynamicItemViewHolder.class);
    }

    @Override
    public void handleData() {
        // Refresh and load-more share getData and differ only in the page number
        // XRecyclerViewUtils passes in. The instance is kept in utils because the network
        // callbacks report back to it.
        utils = new XRecyclerViewUtils(superRy, adapter, new XRecyclerViewUtils.CallBack() {
            @Override
            public void onRefresh(int page) {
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
                .getMyDynamics(DynamicRequest.getDyListRequest(userId, page))
                .enqueue(new XCallback<XListResponse<DynamicBean>>() {
                    @Override
                    public void onSuccess(XListResponse<DynamicBean> response) {
                        // The typed list is copied into an ArrayList<Object>, the form
                        // utils.onSuccess takes, since the adapter holds rows of mixed types.
                        utils.onSuccess(new ArrayList<Object>(response.getList()));
                    }

                    @Override
                    public void onErrCode(String code, String msg, XListResponse<DynamicBean> response) {
                        // Server error codes and transport failures end the same way: the message
                        // is toasted and utils is told that the page request produced no data.
                        ToastUtils.show(msg);
                        utils.onFail();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        ToastUtils.show(errMsg);
                        utils.onFail();
                    }
                });
    }
}
