/*
 * Carries everything a new tweet is published with: the text, the tags in three forms (reviewed
 * list, new list and comma-joined text), the author's id and token, points, images, videos, the
 * tags' module and the extract flag. Only the text, user id, media lists and tag have getters. The
 * other fields can only be set.
 */
package com.milelio.xapp.http.request;

import com.milelio.xapp.http.bean.DynamicVideoBean;
import java.util.List;

/**
 * Body of publishing a tweet. Not an XRequest, so it carries user_id and user_token itself.
 */
public class DynamicPostRequest {
    private String tweet_content;
    /**
     * Tags already reviewed.
     */
    private List<String> pair_tag_list;
    /**
     * New tags waiting for review.
     */
    private List<String> new_tag_list;
    /**
     * Sent inside this body together with user_token. 0 matches UserInfo's logged-out value.
     */
    private long user_id;
    /**
     * Has a setter only.
     */
    private String user_token;
    /**
     * A list of points, each a Coordinate holding latitude and longitude in degrees.
     */
    private List<Coordinate> coordinate;
    /**
     * Same form as DynamicBean.tweet_image_list, with getter and setter.
     */
    private List<String> tweet_image_list;
    /**
     * Uses the same DynamicVideoBean as DynamicBean, so each video carries url, cover and duration
     * in ms.
     */
    private List<DynamicVideoBean> tweet_video_list;
    /**
     * Id of the module the tags belong to.
     */
    private String model;
    /**
     * Tags joined by commas, as "a,b".
     */
    private String tag;
    /**
     * true: tags extracted by the module's rules; false: own tags.
     */
    private boolean is_extract;

    public DynamicPostRequest() {
    }

    public String getTweet_content() {
        return tweet_content;
    }

    public void setTweet_content(String tweet_content) {
        this.tweet_content = tweet_content;
    }


    public void setPair_tag_list(List<String> pair_tag_list) {
        this.pair_tag_list = pair_tag_list;
    }


    public void setNew_tag_list(List<String> new_tag_list) {
        this.new_tag_list = new_tag_list;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }


    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }


    public void setCoordinate(List<Coordinate> coordinate) {
        this.coordinate = coordinate;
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


    public void setModel(String model) {
        this.model = model;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    public void setIs_extract(boolean is_extract) {
        this.is_extract = is_extract;
    }

    /**
     * A point, in degrees.
     */
    public static class Coordinate {
        /**
         * Latitude comes first here, unlike the location text of GaoDePoiResponse.Poi, which is
         * "lng,lat". Only setters exist, so these values are write-only from Java.
         */
        private double latitude;
        private double longitude;

        public Coordinate() {
        }


        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }


        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
