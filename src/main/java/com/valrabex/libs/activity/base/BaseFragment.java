/*
 * Base fragment that follows the activity's hook sequence but spreads it over the lifecycle.
 * handleCreate and handleIntent run in onCreate, with the arguments already saved in mBundle.
 * handleView and handleData run from onCreateView only the first time, because the root view is
 * kept when the fragment's view is recreated, and later calls return that same view instead of
 * building a new one.
 */
package com.valrabex.libs.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment implements IBaseAF{

    protected Context mContext;
    protected LayoutInflater inflater;
    protected ViewGroup container;
    protected Bundle mBundle;

    protected View mRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getArguments();
        handleCreate();
        handleIntent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBundle = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView != null) {
            // reuse the existing root view, detached from its old parent
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            // A view can have only one parent, so it is removed from its previous container before
            // it is returned again.
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            this.inflater = inflater;
            this.container = container;
            handleView();
            handleData();
        }
        return mRootView;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void handleView() {
        Object content = getContentView();
        if (content instanceof Integer) {
            // attachToRoot is false, so the container only supplies layout parameters and the
            // framework adds the view itself. With no usable content, mRootView stays null and
            // onCreateView returns null.
            mRootView = inflater.inflate((Integer) content, container, false);
        } else if (content instanceof View) {
            mRootView = (View) content;
        } else {
            Log.i(this.getClass().getName(), "getContentView() Method does not set resources!");
        }
        bindViews();
    }

    @Override
    public void handleCreate() {

    }

    @Override
    public void handleData() {

    }
}
