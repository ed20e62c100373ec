/*
 * Item access and count methods; both adapters make getCount and getItemCount return the same
 * size.
 */
package com.valrabex.libs.adapter.base;

public interface IBaseAdapterUnity<T> {

    /**
     * 实现的几个方法
     * getCount(); getItem(); getViewTypeCount();
     */

    T getItem(int position);

    int getCount();

    int getViewTypeCount();

    int getItemCount();
}
