/*
 * Holder that supplies no layout, so AdapterUtils gives it a blank View, and it ignores binding
 * and data.
 */
package com.valrabex.libs.adapter.base;

import android.view.View;

public class EmptyViewHolder<T> implements IBaseViewHolder<T> {

    @Override
    public Object getContentView() {
        return null;
    }

    @Override
    public void bindViews(View rootView) {

    }

    @Override
    public void handleData(T t, int position) {

    }

}
