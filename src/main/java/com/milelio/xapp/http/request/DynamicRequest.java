/*
 * Builds parameter sets for tweet-related requests through static factories, each returning a
 * fresh XRequest filled by chained add calls. Nothing is shared between calls, so changing one
 * result never affects another. The paged lists fix the page length at 20 through an explicit
 * length parameter.
 */
package com.milelio.xapp.http.request;

import com.milelio.xapp.http.base.XRequest;

public class DynamicRequest {

    public static XRequest getDyListRequest(long userId, int page) {
        return new XRequest()
                .add("dest_user_id", userId)
                .add("page", page)
                .add("length", 20);
    }

    public static XRequest getDyStreamListRequest(int page) {
        return new XRequest()
                .add("page", page)
                .add("length", 20);
    }

    /**
     * Builds exactly the same parameters as getDetailRequest: only tweet_id.
     */
    public static XRequest getZanRequest(long tweetId) {
        return new XRequest()
                .add("tweet_id", tweetId);
    }


    public static XRequest getDetailRequest(long tweetId) {
        return new XRequest()
                .add("tweet_id", tweetId);
    }

    /**
     * Unlike the other paged builders, this one takes page as a long rather than an int.
     */
    public static XRequest getReplysRequest(long tweetId, long page) {
        return new XRequest()
                .add("tweet_id", tweetId)
                .add("page", page)
                .add("length", 20);
    }

    public static XRequest postReplyRequest(long tweetId, String comment) {
        return new XRequest()
                .add("tweet_id", tweetId)
                .add("content", comment);
    }

    public static  XRequest getZans(long tid, int page){
        return new XRequest()
                .add("tweet_id", tid)
                .add("page", page)
                .add("length", 20);
    }

}
