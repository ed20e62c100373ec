/*
 * Renders the search bar row for a SearchData marker from the find_search layout. The marker has
 * no data, so bindViews and handleData do nothing.
 */
package com.milelio.xapp.find.search;

import android.view.View;

import com.milelio.xapp.find.R;
import com.valrabex.libs.adapter.base.IBaseViewHolder;

/**
 * 列表头部的搜索栏。
 */
public class SearchViewHolder implements IBaseViewHolder<SearchData> {
    @Override
    public Object getContentView() {
        return R.layout.find_search;
    }

    @Override
    public void bindViews(View rootView) {

    }

    @Override
    public void handleData(SearchData searchData, int position) {

    }
}
