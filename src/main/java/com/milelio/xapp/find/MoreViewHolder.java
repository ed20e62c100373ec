/*
 * Binds a CategoryBean to a section header row. bindViews must run before handleData because it
 * finds the tv_title view that handleData fills.
 */
package com.milelio.xapp.find;

import android.view.View;
import android.widget.TextView;

import com.milelio.xapp.video.api.CategoryBean;
import com.valrabex.libs.adapter.base.IBaseViewHolder;

/**
 * 分类的小标题行：分类名和“更多”。
 */
public class MoreViewHolder implements IBaseViewHolder<CategoryBean> {
    private TextView tvTitle;

    @Override
    public Object getContentView() {
        return R.layout.find_more;
    }

    @Override
    public void bindViews(View rootView) {
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
    }

    @Override
    public void handleData(CategoryBean categoryBean, int position) {
        // A null title leaves the row blank, because setText(null) shows no text.
        tvTitle.setText(categoryBean.getTitle());
    }
}
