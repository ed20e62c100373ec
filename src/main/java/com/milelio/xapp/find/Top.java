/*
 * Holds the list of ads for the top banner row. ads stays null until setAds is called.
 */
package com.milelio.xapp.find;

import com.milelio.xapp.http.bean.AdBean;

import java.util.List;

/**
 * 列表顶部的广告条（TopViewHolder）所用的数据：一组广告。
 */
public class Top {
    private List<AdBean> ads;

    public Top() {
    }

    public List<AdBean> getAds() {
        return ads;
    }

    public void setAds(List<AdBean> ads) {
        this.ads = ads;
    }
}
