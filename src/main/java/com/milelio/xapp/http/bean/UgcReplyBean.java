/*
 * Holds one comment: the object it belongs to (object_type with object_id), its text, its author
 * and when it was written.
 */
package com.milelio.xapp.http.bean;

import com.milelio.xapp.http.user.UserInfo;

/**
 * A comment on an object (object_type as UgcRequest.OBJ_TYPE_*).
 */
public class UgcReplyBean {
    /**
     * Has a getter but no setter.
     */
    private long comment_id;
    /**
     * Tells what kind of object object_id points to. Read the two fields together to identify the
     * commented object.
     */
    private int object_type;
    private long object_id;
    private String content;
    /**
     * The commenter.
     */
    private UserInfo user;
    /**
     * ms since the epoch.
     */
    private long created;

    public UgcReplyBean() {
    }

    public long getComment_id() {
        return comment_id;
    }

    public int getObject_type() {
        return object_type;
    }

    public void setObject_type(int object_type) {
        this.object_type = object_type;
    }

    public long getObject_id() {
        return object_id;
    }

    public void setObject_id(long object_id) {
        this.object_id = object_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
