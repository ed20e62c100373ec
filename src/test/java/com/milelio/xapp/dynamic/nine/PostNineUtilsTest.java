/*
 * Drives PostNineUtils on a bare RecyclerView that starts with one CameraData entry, and checks
 * how the grid of up to nine cells grows, shrinks and reorders. setUp builds the adapter before
 * PostNineUtils exists. Its view holders read the utils field only when they are created, and
 * layout() creates them after utils is set. Picks never go through a real picker: pick() hands
 * PostNineUtils.onActivityResult a result with request code 100 and then lays the list out again,
 * so holders for new positions exist. The Callback counts dataChanged calls in changes.
 */
package com.milelio.xapp.dynamic.nine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.milelio.xapp.dynamic.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrabex.libs.adapter.base.BaseRcAdapter;
import com.valrabex.libs.adapter.base.IBaseViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PostNineUtilsTest {
    private Activity host;
    private RecyclerView rv;
    /**
     * The list handed to PostNineUtils; the assertions read it after each action to see which
     * entries the grid holds and in what order.
     */
    private final List<CameraData> list = new ArrayList<>();
    private PostNineUtils utils;
    /**
     * Counts dataChanged callbacks; imagesFillTheGridUpToNine expects 3 after two picks and one
     * close.
     */
    private int changes;

    @Before
    public void setUp() {
        host = Robolectric.setupActivity(Activity.class);
        rv = new RecyclerView(host);
        host.setContentView(rv);
        // The only entry before any pick; clickCamera clicks the last position, which is this
        // entry in a fresh grid.
        list.add(new CameraData());
        BaseRcAdapter<CameraData> adapter = new BaseRcAdapter<CameraData>() {
            @Override
            public IBaseViewHolder<CameraData> createViewHolder(int viewType) {
                // This reads the utils field when a holder is created, not now; the field is still
                // null here and is set on the next statement, so no holder may be built before
                // then.
                return new PostNineUtils.CardViewHolder(utils);
            }
        };
        adapter.set(list);
        utils = new PostNineUtils(host, rv, adapter, list, new PostNineUtils.Callback() {
            @Override
            public void dataChanged() {
                changes++;
            }
        });
        // Binds holders now so the first step of a test can find the camera cell.
        layout();
    }

    @After
    public void tearDown() {
        // Destroys the ImageLoader singleton if the code under test set it up, so the next test
        // starts without one.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
    }

    private void layout() {
        // Runs posted work such as adapter notifications first, then measures and lays out at a
        // fixed 480 by 800 so holders are bound for the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
    }

    private View cell(int position, int id) {
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void pick(String key, String... paths) {
        // Mimics the picker's reply: the paths as a string array list under the given key,
        // delivered with request code 100 and RESULT_OK.
        Intent data = new Intent().putStringArrayListExtra(key, new ArrayList<>(Arrays.asList(paths)));
        utils.onActivityResult(100, Activity.RESULT_OK, data);
        layout();
    }

    private String types() {
        StringBuilder sb = new StringBuilder();
        for (CameraData d : list) sb.append("?CIV".charAt(d.getType()));
        return sb.toString();
    }

    private Intent clickCamera() {
        // The camera tile is the last entry, so clicking its image should start the picker for a
        // result.
        cell(list.size() - 1, R.id.img_show).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        assertEquals("com.milelio.xapp.fileprovider", started.intent.getStringExtra("cameraAuthority"));
        return started.intent;
    }

    @Test
    public void imagesFillTheGridUpToNine() {
        Intent first = clickCamera();
        // With no pictures yet, the picker may return up to 9 and offers video.
        assertEquals(9, first.getIntExtra("maxsizeimage", -1));
        assertTrue(first.getBooleanExtra("showvideo", false));
        pick("choose_images", "/a", "/b", "/c");
        assertEquals("IIIC", types());

        Intent second = clickCamera();
        // After 3 images only 9 - 3 = 6 remain, and video is no longer offered.
        assertEquals(6, second.getIntExtra("maxsizeimage", -1));
        assertFalse(second.getBooleanExtra("showvideo", true));
        pick("choose_images", "/d", "/e", "/f", "/g", "/h", "/i");
        // Nine images fill the grid, so the camera tile is gone and the adapter holds exactly 9
        // items.
        assertEquals("IIIIIIIII", types());
        assertEquals(9, rv.getAdapter().getItemCount());

        cell(0, R.id.img_close).performClick();
        layout();
        // Closing the first image drops /a, and the camera tile comes back at the end.
        assertEquals("IIIIIIIIC", types());
        assertEquals("/b", list.get(0).getUrl());
        assertEquals(3, changes);
    }

    @Test
    public void videoRemovesCameraTileAndCloseBringsItBack() {
        // A single video fills the grid on its own: the camera tile goes and the video tag shows.
        pick("choose_videos", "/v.mp4");
        assertEquals("V", types());
        assertEquals(View.VISIBLE, cell(0, R.id.img_video_tag).getVisibility());
        cell(0, R.id.img_close).performClick();
        layout();
        // Closing the video leaves only the camera tile, whose close button is hidden.
        assertEquals("C", types());
        assertEquals(View.GONE, cell(0, R.id.img_close).getVisibility());
    }

    @Test
    public void dragNeverMovesTheCameraTile() throws Exception {
        pick("choose_images", "/a", "/b", "/c");
        // Reaches the ItemTouchHelper attached to the list through RecyclerView's item
        // decorations, then its callback through the mCallback field, both by reflection; if
        // several helpers match, the last one is used.
        Field decorations = RecyclerView.class.getDeclaredField("mItemDecorations");
        decorations.setAccessible(true);
        ItemTouchHelper helper = null;
        for (Object d : (List<?>) decorations.get(rv)) {
            if (d instanceof ItemTouchHelper) helper = (ItemTouchHelper) d;
        }
        Field cb = ItemTouchHelper.class.getDeclaredField("mCallback");
        cb.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) cb.get(helper);

        RecyclerView.ViewHolder camera = rv.findViewHolderForAdapterPosition(3);
        // The camera tile at position 3 gets zero movement flags, so it cannot be dragged, and
        // onMove refuses to drop anything onto it.
        assertEquals(0, callback.getMovementFlags(rv, camera));
        assertFalse(callback.onMove(rv, rv.findViewHolderForAdapterPosition(0), camera));
        // Moving image 0 onto position 2 turns a,b,c into b,c,a, and the camera tile, whose url is
        // null, stays last.
        assertTrue(callback.onMove(rv, rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(2)));
        assertEquals(Arrays.asList("/b", "/c", "/a", null),
                Arrays.asList(list.get(0).getUrl(), list.get(1).getUrl(), list.get(2).getUrl(), list.get(3).getUrl()));

        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(1);
        // While a cell is being dragged its close button is hidden; clearView at the end of the
        // drag shows it again.
        callback.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_DRAG);
        assertEquals(View.GONE, first.itemView.findViewById(R.id.img_close).getVisibility());
        callback.clearView(rv, first);
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.img_close).getVisibility());
    }
}
