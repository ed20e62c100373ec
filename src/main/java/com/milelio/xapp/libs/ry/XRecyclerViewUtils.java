/*
 * Keeps the page number for a SuperRecyclerView list and turns its pull-to-refresh and load-more
 * events into CallBack requests. After call(), a refresh sets page to 0 and turns load-more back
 * on, and each load-more raises page by one. The owner must answer every request with onSuccess or
 * onFail, which clear or extend the adapter and stop the spinners.
 */
package com.milelio.xapp.libs.ry;

import android.support.v4.widget.SwipeRefreshLayout;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.valrabex.libs.adapter.base.BaseRcAdapter;

import java.util.List;

/**
 * SuperRecyclerView 的下拉刷新与上拉加载：页码从 0 开始，每页 PAGE_SIZE 条。
 * 回调里发请求，结果交给 onSuccess / onFail；不足一页时不再加载更多（刷新后恢复）。
 */
public class XRecyclerViewUtils {

    public static final int PAGE_SIZE = 20;

    private final SuperRecyclerView superRy;
    private final BaseRcAdapter adapter;
    private final CallBack callBack;
    /**
     * The page last requested. onFail undoes a load-more's increment.
     */
    private int page = 0;

    private final OnMoreListener moreListener = new OnMoreListener() {
        @Override
        public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
            // Raised before the request, so successive load-mores ask for pages 1, 2, 3 and so on.
            page++;
            callBack.onLoadMore(page);
        }
    };

    public XRecyclerViewUtils(SuperRecyclerView superRy, BaseRcAdapter adapter, CallBack callBack) {
        this.superRy = superRy;
        this.adapter = adapter;
        this.callBack = callBack;
    }

    public XRecyclerViewUtils call() {
        superRy.setAdapter(adapter);
        superRy.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // The spinner is turned on by hand because this first refresh starts from code, not from a
        // pull.
        superRy.setRefreshing(true);
        refresh();
        return this;
    }

    private void refresh() {
        page = 0;
        // Turned back on at every refresh because onSuccess removes it after a short page. The 1
        // is the threshold passed to SuperRecyclerView.
        superRy.setupMoreListener(moreListener, 1);
        callBack.onRefresh(page);
    }

    @SuppressWarnings("unchecked")
    public void onSuccess(List<?> list) {
        // Page 0 replaces the adapter's items, and any later page appends to them.
        if (page == 0) {
            adapter.clear();
        }
        adapter.addAll((List) list);
        adapter.notifyDataSetChanged();
        endLoading();
        // For example, 20 items keep load-more on, while 7 items or an empty page turn it off
        // until the next refresh.
        if (list == null || list.size() < PAGE_SIZE) {
            superRy.removeMoreListener();
        }
    }

    public void onFail() {
        if (page > 0) {
            // For example, a failed page 3 sets page back to 2, so the next load-more asks for 3
            // again. A failed refresh stays at 0.
            page--;
        }
        endLoading();
    }

    private void endLoading() {
        superRy.setRefreshing(false);
        superRy.hideMoreProgress();
        superRy.setLoadingMore(false);
    }

    public int getPage() {
        return page;
    }

    public interface CallBack {
        void onRefresh(int page);

        void onLoadMore(int page);
    }
}
