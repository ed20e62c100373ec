/*
 * Renders a Space row by inflating the find_space layout. There are no views to bind and no data
 * to show, so both callbacks are empty.
 */
package com.milelio.xapp.find;

import android.view.View;

import com.valrabex.libs.adapter.base.IBaseViewHolder;

public class SpaceViewHolder implements IBaseViewHolder<Space> {
    @Override
    public Object getContentView() {
        return R.layout.find_space;
    }

    @Override
    public void bindViews(View convertView) {

    }

    @Override
    public void handleData(Space model, int position) {

    }
}
