/*
 * Queries the MediaStore for images and, when enabled, videos, skips rows whose file is not on
 * disk, and groups the results into folders for a picker. getData is the entry point. It calls
 * listAllImages and listAllVideos, merges both into one list sorted by MediaInfo.SortImage, can
 * put a camera entry in front, and then groups the images by the name of their parent directory.
 * Each video gets a cached thumbnail path from getVideoThumbPath, which writes JPEG files through
 * saveBitmapFile. The constructor fixes the flags and the thumbnail directory, and every getData
 * call reads them.
 */
package com.valrabex.libs.photo.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video;
import android.text.TextUtils;

import com.valrabex.libs.R;
import com.valrabex.libs.photo.bean.MediaFolder;
import com.valrabex.libs.photo.bean.MediaInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListMediaUtils {

    /**
     * 是否显示图片
     */
    private boolean isShowImage;

    /**
     * 是否显示gif图片
     */
    private boolean isContainGif;

    /**
     * 是否显示视频
     */
    private boolean isContainVideo;

    /**
     * 是否开启相机
     */
    private boolean isContainCamera;

    /**
     * 视频缩略图缓存目录
     */
    private String videoThumbDir;

    /**
     * Used only to mark GIF rows when GIFs are allowed; when they are not, the query excludes them
     * with its own literal.
     */
    private static final String MIME_TYPE_GIF = "image/gif";

    public ListMediaUtils(boolean isShowImage, boolean isContainGif, boolean isContainVideo, boolean isContainCamera, String videoThumbDir) {
        this.isShowImage = isShowImage;
        this.isContainGif = isContainGif;
        this.isContainVideo = isContainVideo;
        this.isContainCamera = isContainCamera;
        this.videoThumbDir = videoThumbDir;
    }

    /**
     * Result order is the combined folder first (added even when empty), then a videos folder if
     * any video was found, then one folder per image parent directory in the order first met.
     */
    public List<MediaFolder> getData(Context context) {
        List<MediaFolder> result = new ArrayList<MediaFolder>();
        List<MediaInfo> mediaInfos = new ArrayList<MediaInfo>();
        // Starts empty rather than null, so the grouping loop below simply runs zero times when
        // images are turned off.
        List<MediaInfo> imageInfos = new ArrayList<MediaInfo>();
        if (isShowImage) {
            imageInfos = listAllImages(context, isContainGif);
        }
        if (imageInfos != null && imageInfos.size() > 0) {
            mediaInfos.addAll(imageInfos);
        }
        // The mediaInfos list handed to this folder still receives the videos, the sort and the
        // camera entry after this point.
        result.add(new MediaFolder(context.getString(R.string.photoselect_images), mediaInfos));
        if (isContainVideo) {
            List<MediaInfo> videosInfos = listAllVideos(context);
            if (videosInfos != null && videosInfos.size() > 0) {
                mediaInfos.addAll(videosInfos);
                result.add(new MediaFolder(context.getString(R.string.photoselect_videos), videosInfos));
            }
        }
        // Sorting comes before the camera entry is inserted, so that entry stays at index 0
        // whatever the comparator does.
        Collections.sort(mediaInfos, new MediaInfo.SortImage());
        if (isContainCamera) {
            // 相机入口项
            mediaInfos.add(0, new MediaInfo((byte) 4));
        }
        // Only images are grouped by directory; videos appear only in the combined list and the
        // videos folder.
        List<MediaFolder> imageFolders = new ArrayList<MediaFolder>();
        for (MediaInfo image : imageInfos) {
            // Images whose parent is null or no longer exists are left out of every directory
            // folder, though they stay in the combined list.
            File parent = new File(image.getPath()).getParentFile();
            if (parent != null && parent.exists()) {
                // Matching is by directory name only, so /a/Camera and /b/Camera end up in one
                // folder titled "Camera".
                MediaFolder mediaFolder = getFolderByName(parent.getName(), imageFolders);
                if (mediaFolder == null) {
                    imageFolders.add(new MediaFolder(parent.getName(), image));
                } else {
                    mediaFolder.add(image);
                }
            }
        }
        if (imageFolders != null && imageFolders.size() > 0)
            result.addAll(imageFolders);
        return result;
    }


    /**
     * 获取所有图片
     */
    private List<MediaInfo> listAllImages(Context context, boolean isContainGif) {
        List<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();
        String[] columns = {MediaColumns.DATA, MediaColumns.TITLE, MediaColumns.DISPLAY_NAME, MediaColumns.MIME_TYPE, MediaColumns.DATE_MODIFIED, MediaColumns.SIZE};

        StringBuilder selection = new StringBuilder();
        // Rows with a size of zero are excluded in the query itself.
        selection.append(MediaColumns.SIZE).append(">0");
        if (!isContainGif) {
            // With GIFs off, the selection becomes "_size>0 and mime_type<> 'image/gif'".
            selection.append(" and ").append(MediaColumns.MIME_TYPE).append("<> ").append("'image/gif'");
        }
        // Rows come newest first by modification date, and the lists keep that order until getData
        // sorts them.
        Cursor result = context.getContentResolver().query(
                Media.EXTERNAL_CONTENT_URI, columns,
                selection.toString(),
                null,
                MediaColumns.DATE_MODIFIED + " DESC");
        // A null or empty cursor gives an empty list, and the cursor is still closed if it exists.
        if (null == result || result.getCount() == 0) {
            if (result != null) result.close();
            return mediaInfoList;
        }
        // The do-while reads the current row before advancing, so the cursor must be on the first
        // row, which a count above zero guarantees.
        result.moveToFirst();

        // Column indexes are looked up once and not on every row; getColumnIndexOrThrow fails if a
        // projected column is absent.
        final int titleColumnIndex = result.getColumnIndexOrThrow(MediaColumns.TITLE);
        final int displayNameColumnIndex = result.getColumnIndexOrThrow(MediaColumns.DISPLAY_NAME);
        final int mimeTypeColumnIndex = result.getColumnIndexOrThrow(MediaColumns.MIME_TYPE);
        final int dataColumnIndex = result.getColumnIndexOrThrow(MediaColumns.DATA);
        final int sizeColumnIndex = result.getColumnIndexOrThrow(MediaColumns.SIZE);
        final int dateColumnIndex = result.getColumnIndexOrThrow(MediaColumns.DATE_MODIFIED);
        do {
            String title = result.getString(titleColumnIndex);
            String displayName = result.getString(displayNameColumnIndex);
            String mimeType = result.getString(mimeTypeColumnIndex);
            String data = result.getString(dataColumnIndex);
            long size = result.getLong(sizeColumnIndex);
            long dateModified = result.getLong(dateColumnIndex);

            // Rows whose path is empty or whose file is gone are dropped, so the list can be
            // shorter than the cursor count.
            if (isFileExist(data)) {
                MediaInfo mediaInfo = null;
                // The GIF flag is set only when GIFs are allowed; otherwise the query has already
                // filtered them out.
                if (isContainGif && MIME_TYPE_GIF.equals(mimeType)) {
                    mediaInfo = new MediaInfo((byte) 1, title, displayName, mimeType, data, size, dateModified);
                    mediaInfo.setGif(true);
                } else
                    mediaInfo = new MediaInfo((byte) 1, title, displayName, mimeType, data, size, dateModified);
                mediaInfoList.add(mediaInfo);
            }
        } while (result.moveToNext());
        result.close();
        return mediaInfoList;
    }


    /**
     * 获取所有视频
     */
    private List<MediaInfo> listAllVideos(Context context) {
        List<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();
        String[] columns = {MediaColumns.DATA
                , MediaColumns.TITLE
                , MediaColumns.DISPLAY_NAME
                , MediaColumns.MIME_TYPE
                , MediaColumns.DATE_MODIFIED
                , MediaColumns.SIZE
                , Video.Media.DURATION
        };

        StringBuilder selection = new StringBuilder();
        selection.append(MediaColumns.SIZE).append(" >0 ");
        // A duration of zero also excludes a row, so only videos with a positive length are
        // listed.
        selection.append(" and ").append(Video.Media.DURATION).append(" >0 ");
        Cursor result = context.getContentResolver().query(
                Video.Media.EXTERNAL_CONTENT_URI, columns,
                selection.toString(),
                null,
                MediaColumns.DATE_MODIFIED + " DESC");

        if (null == result || result.getCount() == 0) {
            if (result != null) result.close();
            return mediaInfoList;
        }
        result.moveToFirst();
        final int titleColumnIndex = result.getColumnIndexOrThrow(MediaColumns.TITLE);
        final int displayNameColumnIndex = result.getColumnIndexOrThrow(MediaColumns.DISPLAY_NAME);
        final int mimeTypeColumnIndex = result.getColumnIndexOrThrow(MediaColumns.MIME_TYPE);
        final int dataColumnIndex = result.getColumnIndexOrThrow(MediaColumns.DATA);
        final int sizeColumnIndex = result.getColumnIndexOrThrow(MediaColumns.SIZE);
        final int dateColumnIndex = result.getColumnIndexOrThrow(MediaColumns.DATE_MODIFIED);
        final int durationIndex = result.getColumnIndexOrThrow(Video.Media.DURATION);
        do {
            String title = result.getString(titleColumnIndex);
            String displayName = result.getString(displayNameColumnIndex);
            String mimeType = result.getString(mimeTypeColumnIndex);
            String data = result.getString(dataColumnIndex);
            long size = result.getLong(sizeColumnIndex);
            long dateModified = result.getLong(dateColumnIndex);
            long duration = result.getLong(durationIndex);
            if (isFileExist(data)) {
                MediaInfo mediaInfo = new MediaInfo((byte) 2, title, displayName, mimeType, data, size, dateModified);
                // A thumbnail is produced inline for each video on first listing, which decodes
                // the video; later calls find the cached file.
                mediaInfo.setVideo(getVideoThumbPath(context, videoThumbDir, data, size, dateModified), duration);
                mediaInfoList.add(mediaInfo);
            }
        } while (result.moveToNext());
        result.close();

        return mediaInfoList;
    }

    /**
     * Linear scan returning the first folder whose title equals the name, or null when there is
     * none or the list is null.
     */
    private MediaFolder getFolderByName(String folderName, List<MediaFolder> imageFolders) {
        if (imageFolders != null) {
            for (MediaFolder value : imageFolders) {
                if (TextUtils.equals(value.getTitle(), folderName))
                    return value;
            }
        }
        return null;
    }

    /**
     * 判断文件是否存在
     *
     * @param path
     * @return
     */
    private boolean isFileExist(String path) {
        // A null or empty path gives false without touching the file system.
        boolean result = false;
        if (!TextUtils.isEmpty(path)) {
            result = new File(path).exists();
        }
        return result;
    }

    private String getParentFileName(String filePath) {
        // Returns the second-to-last path segment, for example "/sdcard/DCIM/a.jpg" gives "DCIM".
        String[] fileNames = filePath.split("/");
        if (fileNames != null) {
            return fileNames[fileNames.length - 2];
        }
        return null;
    }

    /**
     * save Bitmap to File with absolute file path as JPEG
     *
     * @param bitmap
     * @param destFilePath
     */
    public static void saveBitmapFile(Bitmap bitmap, String destFilePath) {
        // Every exception, including one from a null bitmap, is printed and swallowed, so the
        // caller cannot tell whether the write succeeded.
        try {
            File file = new File(destFilePath);
            // Opening the stream creates the file before compress runs, so a failed compress can
            // leave an empty file behind.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                // Closing in finally releases the file even when compress or flush throws.
                bos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取视频缩略图
     *
     * @param context
     * @param videoThumbDir
     * @param videoPath
     * @param size
     * @param date
     * @return
     */
    public static String getVideoThumbPath(Context context, String videoThumbDir, String videoPath, long size, long date) {
        // An empty directory argument falls back to the app cache directory.
        if (TextUtils.isEmpty(videoThumbDir)) {
            videoThumbDir = context.getCacheDir().getAbsolutePath();
        }
        File videoThumbDirFile = new File(videoThumbDir);
        // If the directory is missing and cannot be created, thumbnails go to the cache directory
        // instead.
        if (!videoThumbDirFile.exists() && !videoThumbDirFile.mkdirs()) {
            videoThumbDirFile = context.getCacheDir();
        }
        try {
            // The name hashes the path, date and size together, so a video whose date or size
            // changes gets a new thumbnail file and not the old one.
            File file = new File(videoThumbDirFile, (videoPath + date + size).hashCode() + ".thumb");
            // An existing thumbnail file is reused; an empty one, left by a failed decode, is made
            // again.
            if (!file.exists() || file.length() == 0) {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, Video.Thumbnails.MINI_KIND);
                saveBitmapFile(bitmap, file.getAbsolutePath());
            }
            // On success the returned value is the thumbnail path; after an exception it is still
            // the video path passed in.
            videoPath = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoPath;
    }
}
