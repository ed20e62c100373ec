/*
 * Request parameters kept in a key-sorted TreeMap. The no-argument constructor first adds user_id
 * and user_token of UserManager's current user, and the add calls chain.
 */
package com.milelio.xapp.http.base;

import com.milelio.xapp.http.user.UserManager;

import java.util.TreeMap;

public class XRequest extends TreeMap<String, Object> {
    public XRequest(boolean bAutoAddUser_Token) {
        super();
        if(bAutoAddUser_Token) {
            put("user_id", UserManager.getUser().getUser_id());
            put("user_token", UserManager.getUser().getToken());
        }
    }
    public XRequest() {
        this(true);
    }
    public XRequest add(String key, Object value) {
        put(key, value);
        return this;
    }
    /**
     * Paging pair: add(20, 1) puts length=20 and page=1.
     */
    public XRequest add(int length, int page) {
        put("length", length);
        put("page", page);
        return this;
    }
}
