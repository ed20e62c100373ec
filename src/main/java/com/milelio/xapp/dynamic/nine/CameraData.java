/*
 * Holds one tile of the nine-grid as a type code and a URL. The no-argument constructor makes a
 * camera placeholder with no URL, and the one-argument constructor makes an image. The setters
 * return this so calls can be chained.
 */
package com.milelio.xapp.dynamic.nine;

public class CameraData {

    /**
     * 默认为空，填充相机图标
     */
    public static final int TYPE_CAMERA=1;
    public static final int TYPE_IMAGE=2;
    public static final int TYPE_VIDEO=3;

    private int type;
    private String url;


    public CameraData() {
        type = TYPE_CAMERA;
    }

    public CameraData(String url) {
        this.url=url;
        type = TYPE_IMAGE;
    }

    public int getType() {
        return type;
    }

    public CameraData setType(int type) {
        this.type = type;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public CameraData setUrl(String url) {
        this.url = url;
        return this;
    }

}
