/*
 * Drives the photo picker under Robolectric. setUp lists five files in FakeMediaStore. Each test
 * starts ChoosePhotoActivity from a ChoosePhotoIntent on a host activity, waits for the grid to
 * load, then taps items and buttons and reads toasts, labels and the result intent. The cases are
 * total and per-type limits, folder switching, single mode, unticking through preview, and the
 * camera tile handing off to OpenCameraActivity and back. Results between activities are passed
 * along by hand with receiveResult.
 */
package com.valrabex.libs.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrabex.libs.R;
import com.valrabex.libs.photo.bean.MediaInfo;
import com.valrabex.libs.photo.choosephoto.ChoosePhotoActivity;
import com.valrabex.libs.photo.choosephoto.ChoosePhotoIntent;
import com.valrabex.libs.photo.previewphoto.PreviewPhotoCheckActivity;
import com.valrabex.libs.photo.utils.OpenCameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChoosePhotoActivityTest {
    private Application app;
    private Activity host;
    private String img1, vid1, img2, vid2, img3;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // install builds new empty tables and clears the cursor list, so rows from one test never
        // reach the next.
        FakeMediaStore.install();
        File root = app.getExternalFilesDir(null);
        // newest first: img1, vid1, img2, vid2, img3
        img1 = FakeMediaStore.add(new File(root, "Camera"), "a.jpg", "image/jpeg", 500, 0);
        vid1 = FakeMediaStore.add(new File(root, "Movies"), "v1.mp4", "video/mp4", 400, 65000);
        img2 = FakeMediaStore.add(new File(root, "Camera"), "b.jpg", "image/jpeg", 300, 0);
        vid2 = FakeMediaStore.add(new File(root, "Movies"), "v2.mp4", "video/mp4", 200, 3000);
        img3 = FakeMediaStore.add(new File(root, "Screenshots"), "c.png", "image/png", 100, 0);
        // The host is the caller whose startActivityForResult the shadow records.
        host = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        // ImageLoader is a process-wide singleton. Destroying it lets the next test initialise it
        // again.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
    }

    /**
     * Starts the picker from the intent captured on the host under request code 7, then waits up
     * to 250 × 20 ms = 5 s for the grid to fill.
     */
    private ChoosePhotoActivity open(ChoosePhotoIntent intent) throws Exception {
        intent.startActivity(host, 7);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        ChoosePhotoActivity a = Robolectric.buildActivity(ChoosePhotoActivity.class, started.intent).setup().get();
        GridView gv = a.findViewById(R.id.gv_images);
        // A zero count keeps the wait going, so an adapter attached before loading finishes does
        // not end it early.
        for (int i = 0; i < 250 && (gv.getAdapter() == null || gv.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            // The sleep gives loading time to finish, and idle() then delivers whatever it posted
            // to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    private static GridView grid(Activity a) {
        return a.findViewById(R.id.gv_images);
    }

    /** Taps the check mark of the grid item holding path. */
    private static void tick(Activity a, String path) {
        GridView gv = grid(a);
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            if (path.equals(((MediaInfo) gv.getAdapter().getItem(i)).getPath())) {
                // getView builds a fresh row bound to position i. Clicking its checkbox goes
                // through the adapter's own listener, just like a tap on the screen.
                gv.getAdapter().getView(i, null, gv).findViewById(R.id.photo_checkbox).performClick();
                return;
            }
        }
        // This is reached when the current adapter lacks the path, for example after switching to
        // a folder that does not hold it.
        throw new AssertionError("not in grid: " + path);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth-first and returns the first ListView found, so the dialog's list is reached
     * without knowing its id.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void limitsFoldersAndDone() throws Exception {
        ChoosePhotoActivity a = open(new ChoosePhotoIntent(host).setMaxSize(2).setMaxImageSize(2)
                .setMaxVideoSize(1).setShowVideo(true).setShowCamera(true));
        // The five files plus the camera tile make six, and the tile sits at position 0 with type
        // 4.
        assertEquals(6, grid(a).getAdapter().getCount());
        assertEquals(4, ((MediaInfo) grid(a).getAdapter().getItem(0)).getType());

        // One video and one image fill the total limit of 2.
        tick(a, vid1);
        tick(a, img1);
        assertEquals("完成(2/2)", text(a, R.id.finish));
        tick(a, img2);
        // img2 is within the image limit of 2 but would exceed the total, so the total message
        // shows.
        assertEquals("最多只能选择2个文件", ShadowToast.getTextOfLatestToast());
        tick(a, vid2);
        // vid2 would break both the video limit (vid1 is chosen) and the total. The video message
        // wins, so the per-type check comes first.
        assertEquals("最多只能选择1个视频", ShadowToast.getTextOfLatestToast());
        tick(a, vid1); // uncheck
        tick(a, img2);
        tick(a, img3);
        // img3 would break both the image limit and the total of 2. The per-type message shows
        // again.
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());

        // folder list with counts; the camera tile is not counted
        a.findViewById(R.id.category_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView lv = findList(dialog.getWindow().getDecorView());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            rows.add(((TextView) row.findViewById(R.id.tv_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_desc)).getText());
        }
        // The first folder holds every item, videos included, minus the camera tile: 6 - 1 = 5.
        // Movies, which holds only videos, gets no row of its own.
        assertEquals(Arrays.asList("所有图片 5张", "所有视频 2张", "Camera 2张", "Screenshots 1张"), rows);

        // switching to the Screenshots folder keeps the selection
        lv.performItemClick(lv.getAdapter().getView(3, null, lv), 3, 3);
        assertEquals("Screenshots", text(a, R.id.category_btn));
        // Only c.png remains, and the camera tile is gone.
        assertEquals(1, grid(a).getAdapter().getCount());
        assertEquals("完成(2/2)", text(a, R.id.finish));
        a.findViewById(R.id.finish).performClick();

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent out = shadowOf(a).getResultIntent();
        // img1 was ticked before img2 after vid1 was unticked, so this order is both the tick
        // order and newest first.
        assertEquals(Arrays.asList(img1, img2), out.getStringArrayListExtra("choose_images"));
        // Once vid1 is unticked, the videos extra is an empty list rather than missing.
        assertEquals(Collections.emptyList(), out.getStringArrayListExtra("choose_videos"));
    }

    @Test
    public void singleModeKeepsOnlyTheLastImage() throws Exception {
        ChoosePhotoIntent intent = new ChoosePhotoIntent(host).setSingle(true).setMaxSize(5).setMaxImageSize(5);
        ChoosePhotoActivity a = open(intent);
        // setSingle forces the file count to 1 even though maxSize is 5.
        assertEquals(1, a.getIntent().getIntExtra("filecount", -1));
        // Without setShowVideo or setShowCamera, only the three images are listed.
        assertEquals(3, grid(a).getAdapter().getCount()); // images only
        tick(a, img1);
        // In single mode the second tick replaces the first instead of being refused.
        tick(a, img2);
        a.findViewById(R.id.finish).performClick();
        assertEquals(Collections.singletonList(img2),
                shadowOf(a).getResultIntent().getStringArrayListExtra("choose_images"));
    }

    @Test
    public void previewUncheckRemovesThatImageOnly() throws Exception {
        ChoosePhotoActivity a = open(new ChoosePhotoIntent(host).setMaxSize(9).setMaxImageSize(9)
                .setMaxVideoSize(1).setShowVideo(true));
        tick(a, vid1);
        tick(a, img1);
        tick(a, img2);
        a.findViewById(R.id.preview).performClick();
        ShadowActivity.IntentForResult toCheck = shadowOf(a).getNextStartedActivityForResult();
        // Preview receives only the chosen images. vid1 is left out.
        assertEquals(Arrays.asList(img1, img2), toCheck.intent.getStringArrayListExtra("image_paths"));

        PreviewPhotoCheckActivity check = Robolectric.buildActivity(PreviewPhotoCheckActivity.class, toCheck.intent).setup().get();
        // The title shows the current page against the number of chosen images.
        assertEquals("1/2", text(check, R.id.tv_title));
        check.findViewById(R.id.laout_check).performClick(); // uncheck img1
        check.findViewById(R.id.finish).performClick();
        // Passes the check screen's result back to the picker by hand.
        shadowOf(a).receiveResult(toCheck.intent, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());

        // The preview count of 2 is img2 plus vid1.
        assertEquals("预览(2)", text(a, R.id.preview));
        a.findViewById(R.id.finish).performClick();
        Intent out = shadowOf(a).getResultIntent();
        assertEquals(Collections.singletonList(img2), out.getStringArrayListExtra("choose_images"));
        assertEquals(Collections.singletonList(vid1), out.getStringArrayListExtra("choose_videos"));
    }

    @Test
    public void cameraTileReturnsTheNewPhoto() throws Exception {
        File dir = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "shots");
        ChoosePhotoActivity a = open(new ChoosePhotoIntent(host).setShowCamera(true)
                .setCameraAuthority("com.milelio.xapp.fileprovider").setCameraCacheDir(dir.getPath()));
        // Position 0 is the camera tile, and a null view is enough to trigger the item click.
        grid(a).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult toCamera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(OpenCameraActivity.class.getName(), toCamera.intent.getComponent().getClassName());
        // The picker fixes the target file up front: a .jpg inside the given cache directory.
        String path = toCamera.intent.getStringExtra("cameraPath");
        assertEquals(dir, new File(path).getParentFile());
        assertTrue(path.endsWith(".jpg"));

        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "test.camera";
        cameraApp.activityInfo.name = "test.camera.Capture";
        // Registers a handler so an ACTION_IMAGE_CAPTURE intent resolves in this environment.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        OpenCameraActivity camera = Robolectric.buildActivity(OpenCameraActivity.class, toCamera.intent).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.milelio.xapp.fileprovider", output.getAuthority());
        // The camera writes through a content URI under the configured authority, and the URI's
        // path ends in the chosen file name.
        assertTrue(output.getPath().endsWith(new File(path).getName()));

        // The result data is null. OpenCameraActivity still returns the path it was started with.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        Intent photo = shadowOf(camera).getResultIntent();
        assertEquals(path, photo.getStringExtra("cameraPath"));

        shadowOf(a).receiveResult(toCamera.intent, Activity.RESULT_OK, photo);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // A photo from the camera ends the picker at once, with that single path as the chosen
        // images.
        assertEquals(Collections.singletonList(path),
                shadowOf(a).getResultIntent().getStringArrayListExtra("choose_images"));
    }
}
