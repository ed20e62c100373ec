package com.milelio.xapp.app;

import android.view.View;

import com.milelio.xapp.R;
import com.milelio.xapp.libs.base.XActivity;

/**
 * Started by XConfig.toLoginAgain() once the server has refused the saved login (already cleared):
 * tells the user the login has expired; its button closes the screen.
 */
public class ReLoginActivity extends XActivity {

    @Override
    public Object getContentView() {
        return R.layout.activity_relogin;
    }

    @Override
    public void bindViews() {
        findViewById(R.id.btn_relogin_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes this screen; nothing here opens a login page.
                finish();
            }
        });
    }
}
