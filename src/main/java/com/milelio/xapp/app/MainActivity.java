/*
 * Hosts the discovery screen: getContentView supplies the layout resource id, and handleData adds
 * a FindNavFragment into R.id.main_content.
 */
package com.milelio.xapp.app;

import com.milelio.xapp.R;
import com.milelio.xapp.find.FindNavFragment;
import com.milelio.xapp.libs.base.XActivity;

/**
 * 启动页：显示发现页（FindNavFragment），应用的主界面。
 */
public class MainActivity extends XActivity {

    @Override
    public Object getContentView() {
        return R.layout.activity_main;
    }

    @Override
    public void bindViews() {

    }

    @Override
    public void handleData() {
        // After a re-creation the fragment manager has already restored the screen.
        if (getSupportFragmentManager().findFragmentById(R.id.main_content) == null) {
            // Without the check, a re-created Activity would place a second FindNavFragment over
            // the restored one.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content, new FindNavFragment())
                    .commit();
        }
    }
}
