/*
 * Joins the item-access, list-editing and holder-creation contracts into one adapter interface.
 */
package com.valrabex.libs.adapter.base;

public interface IBaseAdapter<T> extends IBaseAdapterMetaData<T>, IBaseAdapterUnity<T>, IBaseAdapterHolder<T> {

}
