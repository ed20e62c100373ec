/*
 * Groups media items under a title and picks a thumbnail path for the group. Both constructors
 * leave a non-null list for add, get and size, and compute folderThumb once at construction; later
 * changes through add or setImages do not update it. The thumbnail comes from the first item, or
 * from the second when the first is the camera entry, and a video contributes its thumbnail rather
 * than its path.
 */
package com.valrabex.libs.photo.bean;

import java.util.ArrayList;
import java.util.List;

public class MediaFolder {

    private String title;
    private String folderThumb;

    private List<MediaInfo> images;

    public MediaFolder(String title, List<MediaInfo> images) {
        this.title = title;
        if (images == null) {
            this.images = new ArrayList<>();
        } else {
            this.images = images;
        }
        // Passes the argument, not the field. A null or empty list, or a list holding only the
        // camera entry, throws inside the helper and yields an empty thumbnail path.
        this.folderThumb = getFolderThumbPath(images);
    }

    public MediaFolder(String title, MediaInfo info) {
        if (this.images == null) {
            this.images = new ArrayList<>();
        }
        this.add(info);
        this.title = title;
        this.folderThumb = getFolderThumbPath(info);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFolderThumb() {
        return folderThumb;
    }

    public void setFolderThumb(String folderThumb) {
        this.folderThumb = folderThumb;
    }

    public List<MediaInfo> getImages() {
        return images;
    }

    public void setImages(List<MediaInfo> images) {
        this.images = images;
    }

    public void add(MediaInfo info) {
        if (info != null) {
            this.images.add(info);
        }
    }

    public MediaInfo get(int position) {
        return this.images.get(position);
    }

    public int size() {
        return this.images.size();
    }

    // Type 2 is a video: use its thumbnail instead of the file path
    private static String getFolderThumbPath(MediaInfo info) {
        if (info.getType() != 2) {
            return info.getPath();
        }
        return info.getThumb();
    }

    // Type 4 is the camera entry: skip it and take the next item
    private static String getFolderThumbPath(List<MediaInfo> infos) {
        try {
            MediaInfo info = infos.get(0);
            info = info.getType() == 4 ? infos.get(1) : info;
            return getFolderThumbPath(info);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


}
