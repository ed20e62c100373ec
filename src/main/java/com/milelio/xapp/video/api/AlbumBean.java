/*
 * Holds one album as the teaching-video endpoint returns it: ids, title, description, cover URL,
 * video count and the videos themselves. The album list rows and the album detail screen read it.
 */
package com.milelio.xapp.video.api;

import com.milelio.xapp.http.bean.DynamicVideoBean;
import java.util.List;

/**
 * A video album (teaching videos, matches).
 */
public class AlbumBean {
    /**
     * album_id, video_count and video_list have getters but no setters, so code outside this class
     * can only read them; unset, they stay 0, 0 and null.
     */
    private long album_id;
    private int category_id;
    private String title;
    private String desc;
    /**
     * Cover image URL.
     */
    private String img_url;
    private int video_count;
    /**
     * The album's videos.
     */
    private List<DynamicVideoBean> video_list;

    public AlbumBean() {
    }

    public long getAlbum_id() {
        return album_id;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getVideo_count() {
        return video_count;
    }

    public List<DynamicVideoBean> getVideo_list() {
        return video_list;
    }

}
