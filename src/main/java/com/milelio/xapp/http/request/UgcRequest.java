/*
 * Builds like, list and comment requests for user content, where the target is named by an object
 * type code and an object id. The OBJ_TYPE constants hold the codes 0 through 7 that callers pass
 * as objType; nothing here checks that a value is one of them.
 */
package com.milelio.xapp.http.request;

import com.milelio.xapp.http.base.XRequest;

public class UgcRequest {

    public static final int OBJ_TYPE_H5 = 0;
    public static final int OBJ_TYPE_POST = 1;
    public static final int OBJ_TYPE_TWEET = 2;
    public static final int OBJ_TYPE_VIDEO = 3;
    public static final int OBJ_TYPE_VIDEOALBUM = 4;
    public static final int OBJ_TYPE_COMMENT = 5;
    public static final int OBJ_TYPE_TRICK_TIP = 6;
    public static final int OBJ_TYPE_TRICK_ANSWER = 7;


    public static XRequest like(int objType, long objId) {
        return new XRequest()
                .add("object_type", objType)
                .add("object_id", objId);
    }

    public static XRequest list(int objType, long objId, int page) {
        return new XRequest()
                .add(20, page)
                .add("object_type", objType)
                .add("object_id", objId);
    }

    public static XRequest comment(int objType, long objId, String content) {
        return new XRequest()
                .add("object_type", objType)
                .add("content", content)
                .add("object_id", objId);
    }
}
