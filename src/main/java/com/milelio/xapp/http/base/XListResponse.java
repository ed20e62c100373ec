package com.milelio.xapp.http.base;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of a list reply, {"list":[..]}. Not an XResponse: the converter wraps it into one.
 */
public class XListResponse<T> {
    private List<T> list;

    /**
     * Never null: an absent list is an empty one.
     */
    public List<T> getList() {
        // The list is created on first read and kept, so later calls return that same list.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

}
