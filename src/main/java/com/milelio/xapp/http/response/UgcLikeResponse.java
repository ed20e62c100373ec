/*
 * Holds the result of a like or unlike call for one object, named by object_type and object_id in
 * the same way as UgcReplyBean.
 */
package com.milelio.xapp.http.response;

/**
 * Reply of like/unlike: the object's like count afterwards and whether the user now likes it.
 */
public class UgcLikeResponse {
    private int object_type;
    private long object_id;
    /**
     * The count after the change, to replace the shown count rather than adjust it by one.
     */
    private int like_count;
    private boolean is_like;

    public UgcLikeResponse() {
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

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    /**
     * Named isIs_like after the is_like field. It has no setter.
     */
    public boolean isIs_like() {
        return is_like;
    }

}
