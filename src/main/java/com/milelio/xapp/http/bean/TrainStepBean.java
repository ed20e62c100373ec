/*
 * Holds one training step's title and description, with fluent setters that return this so calls
 * can be chained.
 */
package com.milelio.xapp.http.bean;

import com.google.gson.annotations.SerializedName;

public class TrainStepBean {
    private String title;
    /**
     * Gson reads and writes this field under the JSON key description, not desc.
     */
    @SerializedName("description")
    private String desc;

    public String getTitle() {
        return title;
    }

    public TrainStepBean setTitle(String title) {
        this.title = title;
        return this;
    }


    public String getDesc() {
        return desc;
    }

    public TrainStepBean setDesc(String desc) {
        this.desc = desc;
        return this;
    }
}
