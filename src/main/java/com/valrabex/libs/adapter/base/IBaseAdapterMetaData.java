/*
 * Contract for reading, replacing, appending to and clearing an adapter's backing list.
 */
package com.valrabex.libs.adapter.base;

import java.util.List;

public interface IBaseAdapterMetaData<T> {


    List<T> getItems();
    void set(List<T> data);

    void add(T t);

    void addAll(List<T> data);

    void clear();

}
