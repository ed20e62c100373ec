/*
 * Holds one tweet as it arrives in a list reply: its text, images, videos, tags, counts, author,
 * publish time and an optional training tip. FindFragment's adapter renders it through
 * DynamicItemViewHolder.
 */
package com.milelio.xapp.http.bean;

import com.milelio.xapp.http.request.TrainTipExt;
import com.milelio.xapp.http.user.UserInfo;
import java.util.List;

/**
 * A tweet (dynamic).
 */
public class DynamicBean {
    /**
     * Has a getter but no setter, so Java code can't change it after the object is built.
     * comment_count and ext are the same.
     */
    private long tweet_id;
    /**
     * The author.
     */
    private UserInfo user;
    private String tweet_content;
    /**
     * getTweet_image_list and getTweet_video_list return these fields as they are. They may be
     * null when a reply leaves them out, unlike XListResponse.getList, which never returns null.
     */
    private List<String> tweet_image_list;
    private List<DynamicVideoBean> tweet_video_list;
    /**
     * Tags joined by commas, as "a,b".
     */
    private String tag;
    /**
     * Unlike comment_count, like_count has a setter, so the shown count can be replaced, for
     * example with UgcLikeResponse.getLike_count.
     */
    private int like_count;
    /**
     * Has only a getter.
     */
    private int comment_count;
    /**
     * Time of publishing, ms since the epoch.
     */
    private long created;
    /**
     * The training tip of a tip tweet (shown by the trick-step screen); null for other tweets.
     */
    private TrainTipExt ext;

    public DynamicBean() {
    }

    public long getTweet_id() {
        return tweet_id;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getTweet_content() {
        return tweet_content;
    }

    public void setTweet_content(String tweet_content) {
        this.tweet_content = tweet_content;
    }

    public List<String> getTweet_image_list() {
        return tweet_image_list;
    }

    public void setTweet_image_list(List<String> tweet_image_list) {
        this.tweet_image_list = tweet_image_list;
    }

    public List<DynamicVideoBean> getTweet_video_list() {
        return tweet_video_list;
    }

    public void setTweet_video_list(List<DynamicVideoBean> tweet_video_list) {
        this.tweet_video_list = tweet_video_list;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public TrainTipExt getExt() {
        return ext;
    }

}
