/*
 * Switches between child fragments, one per tab, inside a shared container. tabs keeps the tabs in
 * the order they were added. bindViews wires each tab's click view and shows the first tab.
 * showTab builds one transaction that adds or shows the chosen fragment, hides the others and
 * updates every tab's selected view. Child fragments are found again by a tag built from the click
 * view id, so each is created only the first time its tab is shown.
 */
package com.milelio.xapp.libs.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.milelio.xapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部/顶部导航 Fragment：子类在 getContentView() 中用 bindIds 登记各个标签，
 * 布局里需有 id 为 nav_content 的容器。点击标签时在容器中显示它的 Fragment（只创建一次），
 * 其余隐藏，并把该标签设为选中；启动时显示第一个标签。
 */
public abstract class NavFragment extends XFragment {

    private final List<Tab> tabs = new ArrayList<>();

    /**
     * Must run before bindViews, which wires only the tabs already in the list. clickViewId must
     * differ between tabs because it forms the fragment tag.
     */
    protected void bindIds(int clickViewId, int selectedViewId, Class<? extends Fragment> fragmentClass) {
        tabs.add(new Tab(clickViewId, selectedViewId, fragmentClass));
    }

    @Override
    public void bindViews() {
        for (final Tab tab : tabs) {
            View clickView = mRootView.findViewById(tab.clickViewId);
            // A click view missing from the layout is skipped. That tab can't be opened by
            // tapping, but showTab still hides it and updates its selected view.
            if (clickView != null) {
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTab(tab);
                    }
                });
            }
        }
        if (!tabs.isEmpty()) {
            showTab(tabs.get(0));
        }
    }

    private void showTab(Tab current) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Tab tab : tabs) {
            // Found by tag instead of held in a field, so a fragment the FragmentManager restores
            // is reused rather than added twice.
            Fragment fragment = manager.findFragmentByTag(tab.tag());
            boolean selected = tab == current;
            if (selected) {
                if (fragment == null) {
                    try {
                        // newInstance needs a public no-argument constructor. Any failure is
                        // rethrown as an unchecked exception naming the class.
                        fragment = tab.fragmentClass.newInstance();
                    } catch (Exception e) {
                        throw new IllegalStateException("can't create " + tab.fragmentClass.getName(), e);
                    }
                    transaction.add(R.id.nav_content, fragment, tab.tag());
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            View selectedView = mRootView.findViewById(tab.selectedViewId);
            if (selectedView != null) {
                selectedView.setSelected(selected);
            }
        }
        // Lets a switch go through even after the state has been saved, at the cost that such a
        // switch may not survive a later restore.
        transaction.commitAllowingStateLoss();
    }

    private static class Tab {
        final int clickViewId;
        final int selectedViewId;
        final Class<? extends Fragment> fragmentClass;

        Tab(int clickViewId, int selectedViewId, Class<? extends Fragment> fragmentClass) {
            this.clickViewId = clickViewId;
            this.selectedViewId = selectedViewId;
            this.fragmentClass = fragmentClass;
        }

        String tag() {
            // For example, a click view id of 5 gives "nav:5". Two tabs with the same click view
            // id would share one fragment.
            return "nav:" + clickViewId;
        }
    }
}
