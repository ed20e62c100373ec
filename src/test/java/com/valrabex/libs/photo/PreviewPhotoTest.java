/*
 * Robolectric tests for the photo preview and delete screens. Each test builds the launch intent
 * against a plain host activity, takes the recorded intent from the host's shadow and replays it
 * into the target activity, then checks the counter or title text, click handling and the result
 * intent. The older PreviewPhotoActivity is configured with raw extras instead: "image_type_del"
 * picks its mode and "image_paths" carries the list. The ImageLoader singleton is shared across
 * tests, so it is torn down after each one.
 */
package com.valrabex.libs.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrabex.libs.R;
import com.valrabex.libs.photo.previewphoto.PreviewPhotoActivity;
import com.valrabex.libs.photo.previewphoto.PreviewPhotoDeleteActivity;
import com.valrabex.libs.photo.previewphoto.PreviewPhotoIntent;
import com.valrabex.libs.photo.previewphoto.PreviewPhotoPreviewActivity;
import com.valrabex.libs.photo.utils.BaseUtils;
import com.valrabex.libs.photo.widget.HackyViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PreviewPhotoTest {
    /**
     * JUnit makes a new instance per test, so each test launches from a fresh host activity.
     */
    private final Activity host = Robolectric.setupActivity(Activity.class);

    @After
    public void tearDown() {
        // The singleton outlives the test instance, so it is destroyed whenever something
        // initialised it. The next test then starts with an uninitialised loader.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
    }

    /**
     * Builds n fake file paths, /sdcard/p0.jpg up to p(n-1).jpg. No files are read by the
     * assertions.
     */
    private static ArrayList<String> paths(int n) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < n; i++) list.add("/sdcard/p" + i + ".jpg");
        return list;
    }

    /**
     * Assumes the view with that id is a TextView in the activity's current layout.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void previewShowsCounterAndTapCloses() {
        // Position 1 is the second of three images, so the 1-based counter should read "2/3".
        new PreviewPhotoIntent(host, 1).setImages(paths(3)).setPosition(1).startActivity(host);
        // Under Robolectric the host's startActivity is only recorded, so the screen is built by
        // hand from the captured intent.
        Intent started = shadowOf(host).getNextStartedActivity();
        PreviewPhotoPreviewActivity a = Robolectric.buildActivity(PreviewPhotoPreviewActivity.class, started).setup().get();
        // Runs work posted to the main looper before the counter is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/3", text(a, R.id.tv_page));
        HackyViewPager pager = a.findViewById(R.id.view_pager);
        // Moving to index 2 updates the counter to "3/3" with no further idling.
        pager.setCurrentItem(2);
        assertEquals("3/3", text(a, R.id.tv_page));
        // Tapping the page view is expected to finish the screen.
        pager.getChildAt(0).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void deleteOneOfThreeThenBackReturnsItsPosition() {
        // Type 2 is started for a result with request code 5, so the capture uses the for-result
        // list.
        new PreviewPhotoIntent(host, 2).setImages(paths(3)).setPosition(1).startActivity(host, 5);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        PreviewPhotoDeleteActivity a = Robolectric.buildActivity(PreviewPhotoDeleteActivity.class, started.intent).setup().get();
        assertEquals("2/3", text(a, R.id.tv_title));
        // Deleting the current image leaves two. The title becomes "2/2" because index 1 is now
        // the last image.
        a.findViewById(R.id.btn_right).performClick();
        assertEquals("2/2", text(a, R.id.tv_title));
        // Going back finishes with RESULT_OK and lists the deleted original positions, here only
        // 1.
        a.findViewById(R.id.btn_left).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(Collections.singletonList(1),
                shadowOf(a).getResultIntent().getIntegerArrayListExtra("image_del_position"));
    }

    @Test
    public void emptyListFinishesAtOnce() {
        // PreviewPhotoIntent is itself an Intent, so it can be passed straight to buildActivity
        // without a host launch.
        Intent intent = new PreviewPhotoIntent(host, 1).setImages(new ArrayList<String>());
        PreviewPhotoPreviewActivity a = Robolectric.buildActivity(PreviewPhotoPreviewActivity.class, intent).setup().get();
        assertTrue(a.isFinishing());
        // the older screen, given a type but no path list
        Intent noPaths = new Intent().putExtra("image_type_del", 1);
        assertTrue(Robolectric.buildActivity(PreviewPhotoActivity.class, noPaths).setup().get().isFinishing());
    }

    private static PreviewPhotoActivity oldScreen(int type, int count) {
        Intent intent = new Intent().putExtra("image_type_del", type)
                .putStringArrayListExtra("image_paths", paths(count));
        BaseUtils.init(null, null);
        return Robolectric.buildActivity(PreviewPhotoActivity.class, intent).setup().get();
    }

    /**
     * One old-style screen per mode: type 1 shows a counter and has no right button, type 3 has a
     * bottom bar and no counter, and type 2 deletes.
     */
    @Test
    public void deprecatedScreenInEachMode() {
        PreviewPhotoActivity preview = oldScreen(1, 2);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.tv_page).getVisibility());
        assertNull(preview.findViewById(R.id.btn_right));

        PreviewPhotoActivity choose = oldScreen(3, 2);
        assertNotNull(choose.findViewById(R.id.layout_bottom));
        assertNull(choose.findViewById(R.id.tv_page));

        PreviewPhotoActivity del = oldScreen(2, 3);
        // Two deletions from three images, then back. The result lists positions 1 and then 0, in
        // that order.
        del.findViewById(R.id.btn_right).performClick();
        del.findViewById(R.id.btn_right).performClick();
        del.findViewById(R.id.btn_left).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(del).getResultCode());
        assertEquals(Arrays.asList(1, 0),
                shadowOf(del).getResultIntent().getIntegerArrayListExtra("image_del_position"));
    }
}
