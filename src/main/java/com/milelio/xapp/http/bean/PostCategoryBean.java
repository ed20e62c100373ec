/*
 * Holds a post category as an int id and a title, both readable and settable.
 */
package com.milelio.xapp.http.bean;

/**
 * A category of posts.
 */
public class PostCategoryBean {
    /**
     * Same type as PostBean.category_id.
     */
    private int category_id;
    private String title;

    public PostCategoryBean() {
    }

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
