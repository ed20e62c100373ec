/*
 * Adds optional swipe-to-close and EventBus registration to the base activity. A subclass switches
 * each on by overriding isUseSwipeBack or isUseEventBus. The swipe helper is built in
 * handleCreate, which the base onCreate calls before the content view is set, and is completed in
 * onPostCreate. The EventBus subscription is tied to onStart and onStop, so it lasts only while
 * the activity is started.
 */
package com.valrabex.libs.activity;

import android.os.Bundle;

import com.valrabex.libs.activity.base.BaseCompatActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

import org.greenrobot.eventbus.EventBus;

public abstract class XCompatActivity extends BaseCompatActivity{

    protected SwipeBackActivityHelper mHelper;

    @Override
    public void onStart() {
        super.onStart();
        if (isUseEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isUseEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void handleCreate() {
        // isUseSwipeBack must return the same value on every call, because mHelper exists only if
        // it was true here; a subclass that overrides handleCreate must call super to keep the
        // helper.
        if (isUseSwipeBack()) {
            mHelper = new SwipeBackActivityHelper(this);
            mHelper.onActivityCreate();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isUseSwipeBack()) {
            mHelper.onPostCreate();
        }
    }

    public void scrollToFinishActivity() {
        if (!isUseSwipeBack()) return;
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        if (!isUseSwipeBack()) return null;
        return  mHelper.getSwipeBackLayout();
    }

    public void setSwipeBackEnable(boolean enable) {
        if (!isUseSwipeBack()) return;
        getSwipeBackLayout().setEnableGesture(enable);
    }

    public boolean isUseSwipeBack() {
        return false;
    }

    public boolean isUseEventBus() {
        return false;
    }
}
