package com.milelio.xapp.http.bean;

/**
 * A video of a tweet or a training tip.
 */
public class DynamicVideoBean {
    private String url;
    /**
     * Cover image URL.
     */
    private String cover;
    /**
     * Length in ms.
     */
    private long duration;

    /**
     * duration starts at 0 and url and cover at null. A duration of 60000 is one minute.
     */
    public DynamicVideoBean() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
