/*
 * Base activity that runs a fixed setup sequence from onCreate: handleCreate, handleIntent,
 * handleView, then handleData, so subclasses fill in these hooks instead of overriding onCreate.
 */
package com.valrabex.libs.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

public abstract class BaseCompatActivity extends AppCompatActivity implements IBaseAF{

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        handleCreate();
        handleIntent();
        handleView();
        handleData();
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void handleView() {
        // An Integer is taken as a layout resource and a View is used as is. Anything else, null
        // included, leaves the activity without content. bindViews runs after the content is set
        // so that views can be looked up.
        Object content = getContentView();
        if (content instanceof Integer) {
            setContentView((Integer) content);
        } else if (content instanceof View) {
            setContentView((View) content);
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
