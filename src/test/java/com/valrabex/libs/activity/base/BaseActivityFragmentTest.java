/*
 * Checks XCompatActivity's setup hooks, its EventBus registration while visible, and its
 * swipe-back wrapping, and checks that BaseFragment builds its root view once and keeps it across
 * detach and attach. The static calls list records hook order for both the activity and the
 * fragment, and each test that reads it clears it first.
 */
package com.valrabex.libs.activity.base;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valrabex.libs.activity.XCompatActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityFragmentTest {
    /**
     * Static so hooks on instances that Robolectric creates can record into it.
     */
    static final List<String> calls = new ArrayList<>();

    public static class HookActivity extends XCompatActivity {
        final List<String> events = new ArrayList<>();
        TextView bound;
        /**
         * Calls super.handleCreate() so the base setup still runs before recording.
         */
        @Override public void handleCreate() { super.handleCreate(); calls.add("create"); }
        @Override public void handleIntent() { calls.add("intent"); }
        @Override public Object getContentView() { calls.add("content"); return new TextView(this); }
        @Override public void bindViews() {
            // Reads the view getContentView returned from the content frame; handleData then
            // reports whether bindViews found it.
            bound = (TextView) ((FrameLayout) findViewById(android.R.id.content)).getChildAt(0);
            calls.add("bind");
        }
        @Override public void handleData() { calls.add("data:" + (bound != null)); }
        @Override public boolean isUseEventBus() { return true; }
        @Subscribe public void onEvent(String event) { events.add(event); }
    }

    public static class SwipeActivity extends XCompatActivity {
        @Override public Object getContentView() { return new TextView(this); }
        @Override public void bindViews() {}
        @Override public boolean isUseSwipeBack() { return true; }
    }

    public static class HookFragment extends BaseFragment {
        int views;
        @Override public Object getContentView() { views++; return new TextView(getContext()); }
        @Override public void bindViews() { calls.add("fbind"); }
        @Override public void handleData() { calls.add("fdata"); }
    }

    @Test
    public void activityHooksRunInOrderAndEventBusFollowsVisibility() {
        calls.clear();
        ActivityController<HookActivity> c = Robolectric.buildActivity(HookActivity.class).setup();
        HookActivity a = c.get();
        // The hooks run create, intent, content, bind, then data, and data:true shows bindViews
        // already had the view.
        assertEquals("[create, intent, content, bind, data:true]", calls.toString());
        assertSame(a, a.mContext);
        // No swipe layout exists unless isUseSwipeBack returns true.
        assertNull(a.getSwipeBackLayout());

        // Events posted while stopped are not delivered and resume after start, so registration
        // follows stop and start.
        EventBus.getDefault().post("visible");
        c.pause().stop();
        EventBus.getDefault().post("stopped");
        assertEquals("[visible]", a.events.toString());
        c.start();
        EventBus.getDefault().post("again");
        assertEquals("[visible, again]", a.events.toString());
        c.stop().destroy();
    }

    @Test
    public void swipeBackWrapsContentAndScrollToFinishFinishes() {
        SwipeActivity a = Robolectric.buildActivity(SwipeActivity.class).setup().get();
        SwipeBackLayout swipe = a.getSwipeBackLayout();
        // The SwipeBackLayout sits directly under the decor view, and walking up from the content
        // frame reaches it.
        assertSame(a.getWindow().getDecorView(), swipe.getParent());
        View v = a.findViewById(android.R.id.content);
        while (v.getParent() instanceof View && v.getParent() != swipe) v = (View) v.getParent();
        assertSame(swipe, v.getParent());
        assertFalse(a.isFinishing());
        a.scrollToFinishActivity();
        // scrollToFinishActivity does not finish at once; advancing the main looper by one second
        // lets it complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void fragmentBuildsRootOnceAndReturnsItDetached() {
        calls.clear();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HookFragment f = new HookFragment();
        // commitNow runs the transaction at once, so the view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        View root = f.getView();
        assertNotNull(root);
        assertSame(host, f.mContext);

        host.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        // Detach and attach keep the same root, getContentView runs once, and bindViews and
        // handleData run only once.
        assertSame(root, f.getView());
        assertEquals(1, f.views);
        assertEquals("[fbind, fdata]", calls.toString());

        host.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        // Removing the fragment clears mContext.
        assertNull(f.mContext);
    }
}
