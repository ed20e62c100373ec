/*
 * Turns a row description into a view. A layout id is inflated against parent without attaching to
 * it, and a View is returned unchanged. Null or any other type gives an empty View, which needs a
 * non-null parent.
 */
package com.valrabex.libs.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AdapterUtils {

    /**
     * int = layoutId, view, null.
     */
    public static View getView(LayoutInflater inflater, ViewGroup parent, Object content) {
        if (content == null){
            return new View(parent.getContext());
        } else if (content instanceof Integer) {
            return inflater.inflate((Integer) content, parent, false);
        } else if (content instanceof View) {
            return (View) content;
        } else {
            return new View(parent.getContext());
        }
    }
}
