/*
 * Holds one advertisement record as a mutable bean: nine private fields, each with a plain getter
 * and setter that store and return the value unchanged, with no validation. Numeric fields stay
 * zero and strings stay null until set, so callers must handle unset values.
 */
package com.milelio.xapp.http.bean;

/**
 * Implementing IPostData adds no behavior, because that interface declares no methods; it only
 * lets an AdBean be passed where an IPostData is expected.
 */
public class AdBean implements IPostData {
    private long ad_id;
    private String title;
    private String desc;
    private String ad_type;
    private String img_url;
    private int object_type;
    private int object_category_id;
    private long object_id;
    private String jump_url;

    public long getAd_id() {
        return ad_id;
    }

    public void setAd_id(long ad_id) {
        this.ad_id = ad_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getObject_type() {
        return object_type;
    }

    public void setObject_type(int object_type) {
        this.object_type = object_type;
    }

    public int getObject_category_id() {
        return object_category_id;
    }

    public void setObject_category_id(int object_category_id) {
        this.object_category_id = object_category_id;
    }

    public long getObject_id() {
        return object_id;
    }

    public void setObject_id(long object_id) {
        this.object_id = object_id;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
