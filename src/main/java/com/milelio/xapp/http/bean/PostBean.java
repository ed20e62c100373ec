/*
 * Holds one information post. NewItemViewHolder shows its title, content, img_url and created time
 * in a news row, and user holds the author.
 */
package com.milelio.xapp.http.bean;

import com.milelio.xapp.http.user.UserInfo;

/**
 * An information post (find feed, category lists, post detail).
 */
public class PostBean {
    /**
     * Has a getter but no setter. Every other field of the post can be set.
     */
    private long post_id;
    private int category_id;
    private String title;
    private String content;
    private String img_url;
    /**
     * Time of publishing, ms since the epoch.
     */
    private long created;
    /**
     * The author, as a UserInfo, which can be replaced through setUser.
     */
    private UserInfo user;

    public PostBean() {
    }

    public long getPost_id() {
        return post_id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
