/*
 * Shows the teaching-video album list as an AlbumListFragment variant. It sets its own empty-state
 * text, registers a holder for a search row, and loads each page from the teachingVideo endpoint.
 * The first page is prefixed with a SearchData row, and results or failures are passed to the
 * inherited utils helper.
 */
package com.milelio.xapp.find;

import android.os.Bundle;
import android.widget.TextView;

import com.valrabex.libs.utils.ToastUtils;
import com.milelio.xapp.find.api.FindService;
import com.milelio.xapp.find.search.SearchData;
import com.milelio.xapp.find.search.SearchViewHolder;
import com.milelio.xapp.http.base.XCallback;
import com.milelio.xapp.http.base.XHttp;
import com.milelio.xapp.http.base.XListResponse;
import com.milelio.xapp.http.base.XRequest;
import com.milelio.xapp.libs.ry.XRecyclerViewUtils;
import com.milelio.xapp.video.AlbumListFragment;
import com.milelio.xapp.video.api.AlbumBean;

import java.util.ArrayList;
import java.util.List;

public class FindAlbumListFragment extends AlbumListFragment {

    /**
     * Stores categoryId under category_id in the arguments. listByCategory below sends only length
     * and page in its request.
     */
    public static AlbumListFragment newInstance(int categoryId) {
        Bundle args = new Bundle();
        args.putInt("category_id", categoryId);
        FindAlbumListFragment fragment = new FindAlbumListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void handleData() {
        // The text is set only when superRy contains a tv_empty view.
        TextView textView = (TextView) superRy.findViewById(R.id.tv_empty);
        if (textView != null) {
            textView.setText(R.string.find_empty_tech_list);
        }

        // Lets the adapter render the SearchData row that listByCategory puts at the top of page
        // 0.
        adapter.register(SearchData.class, SearchViewHolder.class);

        super.handleData();
    }

    @Override
    public void listByCategory(final int page) {
        XHttp.post(FindService.class)
                .teachingVideo(new XRequest().add("length", XRecyclerViewUtils.PAGE_SIZE).add("page", page))
                .enqueue(new XCallback<XListResponse<AlbumBean>>() {
                    @Override
                    public void onSuccess(XListResponse<AlbumBean> response) {

                        final List<Object> disList = new ArrayList<>();
                        // Only page 0 gets the search row, so it appears once at the head of the
                        // list and is not repeated on load-more.
                        if (page == 0) {
                            disList.add(new SearchData());
                        }
                        disList.addAll(response.getList());

                        utils.onSuccess(disList);
                    }

                    @Override
                    public void onErrCode(String errCode, String message, XListResponse<AlbumBean> response) {
                        // Both error paths show the message as a toast and then tell utils that
                        // the page failed.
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
