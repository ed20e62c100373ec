/*
 * Covers the media listing and display helpers. ListMediaUtils builds folders from FakeMediaStore
 * rows under different flag sets and must close every cursor it opens. ImageLoaderCache picks its
 * display by class name, and ImageShow shows a local picture and writes a thumbnail file for a
 * video. Each listing test calls install first to start from empty tables.
 */
package com.valrabex.libs.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.milelio.xapp.libs.imageloader.ImageShow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.valrabex.libs.photo.bean.MediaFolder;
import com.valrabex.libs.photo.display.IPhotoDisplay;
import com.valrabex.libs.photo.display.ImageLoaderCache;
import com.valrabex.libs.photo.utils.ListMediaUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
    }

    /**
     * Turns each folder into "title:size" so a whole listing can be compared in one assertion.
     */
    private static List<String> describe(List<MediaFolder> folders) {
        List<String> out = new ArrayList<>();
        for (MediaFolder f : folders) out.add(f.getTitle() + ":" + f.size());
        return out;
    }

    @Test
    public void foldersFollowTheFlags() throws Exception {
        FakeMediaStore.install();
        File root = app.getExternalFilesDir(null);
        String jpg = FakeMediaStore.add(new File(root, "DCIM"), "a.jpg", "image/jpeg", 300, 0);
        String gif = FakeMediaStore.add(new File(root, "Download"), "b.gif", "image/gif", 200, 0);
        String mp4 = FakeMediaStore.add(new File(root, "Movies"), "c.mp4", "video/mp4", 100, 5000);
        FakeMediaStore.add(new File(root, "Movies"), "gone.mp4", "video/mp4", 50, 5000);
        // The row stays in the table but the file is gone. The video count of 1 below shows such
        // rows are dropped.
        new File(root, "Movies/gone.mp4").delete(); // listed but no longer on disk

        List<MediaFolder> all = new ListMediaUtils(true, true, true, false, null).getData(app);
        // All three existing files land in the first folder. Movies, holding only a video, gets no
        // folder of its own.
        assertEquals(Arrays.asList("所有图片:3", "所有视频:1", "DCIM:1", "Download:1"), describe(all));
        assertEquals(jpg, all.get(0).get(0).getPath());
        // Items are ordered by date_modified, highest first: 300, 200, 100.
        assertEquals(gif, all.get(0).get(1).getPath());
        assertTrue(all.get(0).get(1).isGif());
        assertEquals(mp4, all.get(1).get(0).getPath());
        assertEquals(5000, all.get(1).get(0).getDuration());
        // The video's thumbnail is a .thumb file, and it also serves as the video folder's
        // thumbnail.
        assertTrue(all.get(1).get(0).getThumb().endsWith(".thumb"));
        assertEquals(all.get(1).get(0).getThumb(), all.get(1).getFolderThumb());

        List<MediaFolder> noGif = new ListMediaUtils(true, false, false, true, null).getData(app);
        // With these flags the gif and its Download folder disappear and no video folder appears.
        // The first folder's 2 is the type-4 item plus the jpg.
        assertEquals(Arrays.asList("所有图片:2", "DCIM:1"), describe(noGif));
        assertEquals(4, noGif.get(0).get(0).getType());
        // The folder thumbnail skips the type-4 item and uses the jpg.
        assertEquals(jpg, noGif.get(0).getFolderThumb());

        List<MediaFolder> videosOnly = new ListMediaUtils(false, false, true, false, null).getData(app);
        // Here the first folder holds only the mp4 but keeps its all-images title.
        assertEquals(Arrays.asList("所有图片:1", "所有视频:1"), describe(videosOnly));
        assertEquals(mp4, videosOnly.get(0).get(0).getPath());
    }

    @Test
    public void listingClosesItsCursors() throws Exception {
        FakeMediaStore.install();
        // This call runs on empty tables, and the cursors it opens still count in the total below.
        new ListMediaUtils(true, true, true, false, null).getData(app); // no rows yet
        File root = app.getExternalFilesDir(null);
        FakeMediaStore.add(new File(root, "DCIM"), "a.jpg", "image/jpeg", 2, 0);
        FakeMediaStore.add(new File(root, "Movies"), "c.mp4", "video/mp4", 1, 5000);
        new ListMediaUtils(true, true, true, false, null).getData(app);
        // The two calls together open four cursors, and every one of them, empty ones included,
        // must be closed.
        assertEquals(4, FakeMediaStore.cursors.size());
        for (Cursor c : FakeMediaStore.cursors) assertTrue(c.isClosed());
    }

    /**
     * shown is static, so every instance records into one list.
     */
    public static class RecordingDisplay implements IPhotoDisplay {
        static final List<String> shown = new ArrayList<>();
        @Override public void displayUrl(String url, ImageView v, ImageLoadingListener l, ImageLoadingProgressListener p) { shown.add(url); }
        /**
         * The width is appended so the test can see which size was requested.
         */
        @Override public void displayLocale(String file, ImageView v, int w, int h, int res) { shown.add(file + "@" + w); }
        @Override public void clearMemoryCache() { }
        @Override public String getLocalPath(String url) { return "/cache/" + url; }
    }

    @Test
    public void displayClassIsPickedByName() {
        // The display is named by its fully qualified class name.
        ImageLoaderCache.setDisplayInterface(RecordingDisplay.class.getName());
        IPhotoDisplay chosen = ImageLoaderCache.getDisplayInterface();
        ImageLoaderCache.displayLocale("/a.jpg", null, 200, 200, 0);
        // The static helper forwards to the chosen display, which records "/a.jpg@200".
        assertEquals(Arrays.asList("/a.jpg@200"), RecordingDisplay.shown);
        assertEquals("/cache/x", ImageLoaderCache.getLocalPath("x"));
        // an unknown name keeps the display already in use
        ImageLoaderCache.setDisplayInterface("no.such.Display");
        // An unknown name leaves the very same display instance in place.
        assertSame(chosen, ImageLoaderCache.getDisplayInterface());
    }

    @Test
    public void imageShowShowsLocalImageAndVideoThumbnail() throws Exception {
        File png = new File(app.getFilesDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes a real 8×8 PNG so decoding yields an actual bitmap.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity activity = Robolectric.setupActivity(Activity.class);
        ImageView iv = new ImageView(activity);
        activity.setContentView(iv);
        ImageShow.displayLocale(png.getPath(), iv);
        // Polls for up to 5 s, idling the main looper so the decoded bitmap reaches the view.
        for (int i = 0; i < 250 && !(iv.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(iv.getDrawable() instanceof BitmapDrawable);

        File video = new File(app.getFilesDir(), "clip.mp4");
        // Writes an empty file, so its length is 0.
        new FileOutputStream(video).close();
        ImageShow.displayLocale(video.getPath(), new ImageView(activity));
        // The thumbnail's name is the hash of path, lastModified and length joined as one string,
        // so a changed file gets a new name. The file already exists when displayLocale returns.
        File thumb = new File(app.getCacheDir(),
                (video.getPath() + video.lastModified() + video.length()).hashCode() + ".thumb");
        assertTrue(thumb.exists());
    }
}
