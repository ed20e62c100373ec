/*
 * Holds a training tip's title, description, step list and video list, with fluent setters that
 * return this for chaining. Both lists start as empty ArrayLists, so the getters return a non-null
 * list until a setter replaces it. The setters store the passed list itself, so later changes the
 * caller makes to that list show through the getters.
 */
package com.milelio.xapp.http.request;

import com.milelio.xapp.http.bean.DynamicVideoBean;
import com.milelio.xapp.http.bean.TrainStepBean;

import java.util.ArrayList;
import java.util.List;

public class TrainTipExt {
    private String title;
    private String desc;
    private List<TrainStepBean> steps = new ArrayList<>();
    private List<DynamicVideoBean> videos = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public TrainTipExt setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public TrainTipExt setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public List<TrainStepBean> getSteps() {
        return steps;
    }

    public TrainTipExt setSteps(List<TrainStepBean> steps) {
        this.steps = steps;
        return this;
    }

    public List<DynamicVideoBean> getVideos() {
        return videos;
    }

    public TrainTipExt setVideos(List<DynamicVideoBean> videos) {
        this.videos = videos;
        return this;
    }
}
