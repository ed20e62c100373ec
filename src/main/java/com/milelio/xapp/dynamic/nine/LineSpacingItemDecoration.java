/*
 * Adds vertical gaps between the items of a RecyclerView.
 */
package com.milelio.xapp.dynamic.nine;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表间距
 */
public class LineSpacingItemDecoration extends RecyclerView.ItemDecoration{

    private int spacing;

    public LineSpacingItemDecoration(int spacing) {
        this.spacing = spacing;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the item at adapter position 0 gets top spacing, so each gap between rows is one
        // bottom spacing and not two.
        if(parent.getChildAdapterPosition(view)==0){
            outRect.top=spacing;
        }
        outRect.bottom=spacing;
    }
}
