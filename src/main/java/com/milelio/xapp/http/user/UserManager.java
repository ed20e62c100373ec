/*
 * Keeps the current user in a static field backed by the cache database under the key
 * xapp-userinfo. getUser loads the user once and falls back to a new UserInfo when nothing is
 * cached. saveUser writes the cache and swaps the in-memory copy.
 */
package com.milelio.xapp.http.user;

import com.valrabex.libs.cache.CacheDBHelper;
import com.valrabex.libs.utils.AppUtils;

public class UserManager {

    private static UserInfo userInfo;

    public static UserInfo getUser() {
        if (null == userInfo) {
            userInfo = CacheDBHelper.getInstance(AppUtils.getApp()).getCache("xapp-userinfo", UserInfo.class);
            if (null == userInfo)
                userInfo = new UserInfo();
        }

        return userInfo;

    }

    public static boolean isLogined() {
        // A user id of 0 counts as logged out.
        return getUser().getUser_id() != 0;
    }

    public static void saveUser(UserInfo userInfo) {

        // Saved with a lifetime that never ends, so the login persists.
        CacheDBHelper.getInstance(AppUtils.getApp()).saveCache("xapp-userinfo", userInfo, Long.MAX_VALUE);

        UserManager.userInfo = userInfo;
    }


}
