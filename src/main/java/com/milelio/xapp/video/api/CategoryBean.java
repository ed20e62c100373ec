/*
 * Holds one video category's numeric id and title, with a getter and setter for each.
 */
package com.milelio.xapp.video.api;

/**
 * 视频分类。字段名与服务器 JSON 的键一致。
 */
public class CategoryBean {
    private int category_id;
    private String title;

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
