/*
 * Holds one like entry: the liking user, the like's own id, the id of the liked object and a
 * created value, through plain getters and setters with no checks.
 */
package com.milelio.xapp.http.bean;

import com.milelio.xapp.http.user.UserInfo;

public class UgcLikedBean {

    /**
     * Stays null until set, so callers must check it before reading its fields.
     */
    private UserInfo user;
    private long like_id;
    private long object_id;
    private long created;

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public long getLike_id() {
        return like_id;
    }

    public void setLike_id(long like_id) {
        this.like_id = like_id;
    }

    public long getObject_id() {
        return object_id;
    }

    public void setObject_id(long object_id) {
        this.object_id = object_id;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
