/*
 * Forces a fresh login: it clears the saved user through UserManager, then starts the re-login
 * activity, found by class name, as a new task that clears the existing one.
 */
package com.milelio.xapp.http.base;

import android.content.Intent;

import com.valrabex.libs.utils.AppUtils;
import com.milelio.xapp.http.user.UserManager;

public class XConfig {

    public static void toLoginAgain() {
        UserManager.saveUser(null);
        try {
            final Intent intent = new Intent(AppUtils.getApp(), Class.forName("com.milelio.xapp.app.ReLoginActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.getApp().startActivity(intent);
        } catch (Exception e) {
        }
    }
}
