/*
 * Checks the static helpers ToastUtils, SelectorUtils and SystemUtils against Robolectric shadows,
 * using the application from AppUtils.getApp(). The system test seeds the shadow ActivityManager
 * with one running-process entry for the app itself and toggles the shadow display state.
 * Foreground and screen checks are then read back under each combination.
 */
package com.valrabex.libs.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.os.Looper;
import android.os.Process;
import android.view.Display;
import android.view.View;

import com.valrabex.libs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = AppUtils.getApp();

    @Test
    public void toastShowsReusedToastAndPostsFromThreads() throws Exception {
        // Of the three show calls, the empty string produces no toast, so the shown count is 2.
        ToastUtils.show("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        ToastUtils.show("");
        // A resource id is resolved to its string, here "确定".
        ToastUtils.show(R.string.autoalert_ok);
        assertEquals("确定", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());

        // showInThread posts to the main looper instead of showing at once. After join, the latest
        // toast is still the earlier one, and only idling the looper shows "后台".
        Thread worker = new Thread(new Runnable() {
            public void run() { ToastUtils.showInThread("后台"); }
        });
        worker.start();
        worker.join();
        assertEquals("确定", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("后台", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectorsFollowViewState() {
        int[] selected = {android.R.attr.state_selected};
        ColorStateList colors = SelectorUtils.getColorSelectorStateList(android.R.attr.state_selected, 0xff000000, 0xffff0000);
        assertEquals(0xffff0000, colors.getColorForState(selected, 0));
        assertEquals(0xff000000, colors.getColorForState(new int[0], 0));

        Drawable off = new ColorDrawable(0xff00ff00), on = SelectorUtils.getShapeDrawable(4, 0xff0000ff);
        View v = new View(app);
        SelectorUtils.setBackgroundDrawable(v, SelectorUtils.getDrawableSelector(android.R.attr.state_selected, off, on));
        assertSame(off, v.getBackground().getCurrent());
        v.setSelected(true);
        assertSame(on, v.getBackground().getCurrent());
    }

    @Test
    public void systemUtilsFindsTheAppsOwnProcess() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A single process entry that matches this app's package name and pid and starts in the
        // foreground.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        info.pid = Process.myPid();
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));

        assertTrue(SystemUtils.isAppOnForeground(app));
        assertEquals(app.getPackageName(), SystemUtils.getCurProcessName(app));
        assertEquals(Process.myPid(), SystemUtils.getPidByName(app, app.getPackageName()));
        // A process name that is not in the list gives pid 0.
        assertEquals(0, SystemUtils.getPidByName(app, "other.process"));
        // Robolectric's default display starts on.
        assertTrue(SystemUtils.isScreenOn(app));

        // The entry object already handed to the shadow is changed in place, and the next call
        // sees it as background.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        assertFalse(SystemUtils.isAppOnForeground(app));
        // Still true because the screen is on, even though the process is in the background.
        assertTrue(SystemUtils.isAppOnForegroundOrScreenOn(app));
        DisplayManager dm = (DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE);
        ShadowDisplay display = shadowOf(dm.getDisplay(Display.DEFAULT_DISPLAY));
        // With the display off, both the screen check and the combined check become false.
        display.setState(Display.STATE_OFF);
        assertFalse(SystemUtils.isScreenOn(app));
        assertFalse(SystemUtils.isAppOnForegroundOrScreenOn(app));
    }
}
