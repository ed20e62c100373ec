package com.milelio.xapp.find;

import android.view.View;

import com.valrabex.libs.adapter.base.IBaseViewHolder;

/**
 * Renders a divider; no binding needed since Line carries no data.
 */
public class LineViewHolder implements IBaseViewHolder<Line> {
    @Override
    public Object getContentView() {
        return R.layout.find_line;
    }

    /**
     * There is nothing to look up or bind: the layout is fixed and Line carries no data.
     */
    @Override
    public void bindViews(View rootView) {

    }

    @Override
    public void handleData(Line line, int position) {

    }
}
