/*
 * Describes one picker entry: its media type, names, MIME type, path, size and modification date.
 * The gif flag and the video thumbnail and duration are set after construction. SortImage orders
 * entries newest first by that date.
 */
package com.valrabex.libs.photo.bean;

import java.util.Comparator;

/**
 * One media item of the picker: type 1 image (a gif is type 1 with isGif), 2 video, 4 the camera
 * entry. Equality is identity, so folders sharing an instance share its checked state.
 */
public class MediaInfo {

    private byte type;
    private String title;
    private String displayName;
    private String mimeType;
    private String path;
    private long size;
    /**
     * DATE_MODIFIED in seconds.
     */
    private long date;
    private boolean isGif;

    /**
     * 视频缩略图路径
     */
    private String thumb;
    /**
     * 视频时长，毫秒
     */
    private long duration;

    /**
     * For entries with only a type and no file fields; the strings stay null and the numbers 0.
     */
    public MediaInfo(byte type) {
        this.type = type;
    }

    public MediaInfo(byte type, String title, String displayName, String mimeType, String path, long size, long date) {
        this.type = type;
        this.title = title;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.path = path;
        this.size = size;
        this.date = date;
    }

    public byte getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getDate() {
        return date;
    }

    public boolean isGif() {
        return isGif;
    }

    public void setGif(boolean gif) {
        isGif = gif;
    }

    public String getThumb() {
        return thumb;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Sets both video fields at once; for images they stay null and 0.
     */
    public void setVideo(String thumb, long duration) {
        this.thumb = thumb;
        this.duration = duration;
    }

    /**
     * 按时间倒序排列，最新的在前
     */
    public static class SortImage implements Comparator<MediaInfo> {
        @Override
        public int compare(MediaInfo lhs, MediaInfo rhs) {
            // Equal dates compare as 0. Dates are compared rather than subtracted, so no long
            // difference is ever cast to an int.
            if (lhs.getDate() == rhs.getDate()) {
                return 0;
            }
            // The later date sorts first: compare with dates 100 and 200 returns 1, so the entry
            // dated 200 comes before the one dated 100.
            return lhs.getDate() < rhs.getDate() ? 1 : -1;
        }
    }
}
