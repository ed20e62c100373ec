/*
 * Checks the dialog helpers on a live Robolectric activity. It covers AutoAlert's modes, button
 * visibility and callbacks, and the window width, gravity and animation of DialogUtils' unshown
 * dialogs. It also covers the one shared HUD of ProgressDialogUtils across show, update, close and
 * cancel, and AutoBottomMenuDialog's button ids and its toast when the menu is empty. Work posted
 * to the main looper runs only when idle() drains it, so tests call idle() before checking layout
 * or anything changed by a dismiss or cancel callback.
 */
package com.valrabex.libs.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valrabex.libs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * setup() takes a fresh Activity through create, start and resume, so dialogs have a live
     * window to attach to.
     */
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Runs every task queued on the paused main looper, such as layout passes and dismiss
     * callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void autoAlertModesAndButtons() {
        final List<String> clicks = new ArrayList<>();
        AutoAlert.OnClick click = new AutoAlert.OnClick() {
            public void onConfirm() { clicks.add("ok"); }
            public void onCancel() { clicks.add("cancel"); }
        };
        AutoAlert ok = AutoAlert.getAlert(act, click).setTitle("提示").setContentText("内容")
                .setMode(AutoAlert.MODE_OK).show();
        assertTrue(ok.getDialog().isShowing());
        assertEquals("内容", ok.getContentView().getText().toString());
        // The alert must be laid out before the content box has a real position and width to
        // measure.
        idle();
        View box = (View) ok.getContentView().getParent();
        int[] at = new int[2];
        box.getLocationInWindow(at);
        // The left gap equals the right gap. at[0] is the left offset, and decor width minus left
        // offset minus box width is the right gap. For example, a 1000 px decor with an 800 px box
        // at x=100 gives 1000-100-800=100, so the box is centred.
        assertEquals(at[0], ok.getDialog().getWindow().getDecorView().getWidth() - at[0] - box.getWidth());
        assertEquals(View.GONE, ok.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, ok.findViewById(R.id.v_divide_line).getVisibility());
        // Tapping confirm adds "ok" to the list and dismisses the dialog.
        ok.findViewById(R.id.btn_ok).performClick();
        assertFalse(ok.getDialog().isShowing());

        // Here the listener is attached after getAlert instead of being passed to it. Empty
        // content text hides the content view.
        AutoAlert all = AutoAlert.getAlert(act).setOnClick(click).setContentText("")
                .setMode(AutoAlert.MODE_ALL).setCancelText("算了").show();
        assertEquals(View.GONE, all.getContentView().getVisibility());
        Button cancel = all.findViewById(R.id.btn_cancel, Button.class);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals("算了", cancel.getText().toString());
        cancel.performClick();
        assertFalse(all.getDialog().isShowing());
        // Both alerts feed one list, so this order shows each button fired its own callback
        // exactly once.
        assertEquals("[ok, cancel]", clicks.toString());
    }

    @Test
    public void dialogUtilsBuildUnshownDialogs() {
        // The expected widths below are derived from this pixel width.
        int screen = act.getResources().getDisplayMetrics().widthPixels;
        Dialog center = DialogUtils.getCenterDialog(act, R.layout.autoalert_linearlayout);
        Dialog half = DialogUtils.getCenterDialog(act, R.layout.autoalert_linearlayout, 0.5);
        Dialog top = DialogUtils.getTopDialog(act, R.layout.autoalert_linearlayout);
        Dialog bottom = DialogUtils.getBottomDialog(act, R.layout.autoalert_linearlayout);
        Dialog bottomView = DialogUtils.getBottomDialog(act, new TextView(act));
        for (Dialog d : new Dialog[]{center, half, top, bottom, bottomView}) {
            assertFalse(d.isShowing());
        }
        assertNotNull(center.findViewById(R.id.btn_ok));
        assertEquals(screen, center.getWindow().getAttributes().width);
        assertEquals(Gravity.CENTER, center.getWindow().getAttributes().gravity);
        // The 0.5 factor gives half the display width. On a 480 px screen, for example, it is 240.
        assertEquals(screen / 2, half.getWindow().getAttributes().width);
        assertEquals(Gravity.TOP, top.getWindow().getAttributes().gravity);
        WindowManager.LayoutParams lp = bottom.getWindow().getAttributes();
        // The bottom dialog stores the MATCH_PARENT constant rather than a pixel count.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, lp.width);
        assertEquals(R.style.alert_anim, lp.windowAnimations);
        assertEquals(Gravity.BOTTOM, bottomView.getWindow().getAttributes().gravity);
        // None of the builders show their dialog, but each one can be shown afterwards.
        bottom.show();
        assertTrue(bottom.isShowing());
    }

    @Test
    public void progressHudShowsUpdatesClosesAndShowsAgain() {
        ProgressDialogUtils.showHUD(act, "加载中", false);
        Dialog first = ShadowDialog.getLatestDialog();
        TextView msg = (TextView) first.findViewById(R.id.tv_progress_msg);
        assertTrue(first.isShowing());
        assertEquals("加载中", msg.getText().toString());
        ProgressDialogUtils.showHUD(act, "上传中", true);
        // A second showHUD while one is open reuses the same Dialog and only changes its message.
        assertSame(first, ShadowDialog.getLatestDialog());
        assertEquals("上传中", msg.getText().toString());

        // closed and shown again in one turn: the old dialog's late dismiss callback must not close it
        ProgressDialogUtils.closeHUD();
        ProgressDialogUtils.showHUD(act, true);
        // This drains the first dialog's queued dismiss only after the second HUD exists, which is
        // the exact ordering the test guards.
        idle();
        Dialog second = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        // The overload that takes no message hides the message view.
        assertEquals(View.GONE, second.findViewById(R.id.tv_progress_msg).getVisibility());

        // a user cancel clears the state, so the next call builds a new HUD
        second.cancel();
        idle();
        ProgressDialogUtils.showHUD(act, "再次", false);
        // After the cancel is processed, showHUD builds a new dialog instead of reviving the
        // cancelled one.
        assertNotSame(second, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Leaves no HUD open once the test ends.
        ProgressDialogUtils.closeHUD();
    }

    @Test
    public void bottomMenuNumbersButtonsAndToastsWhenEmpty() {
        AutoBottomMenuDialog menu = new AutoBottomMenuDialog(act);
        menu.show();
        // show() on an empty menu does not display it and raises a toast instead.
        assertFalse(menu.isShowing());
        assertEquals("弹窗未设置显示元素!", ShadowToast.getTextOfLatestToast());

        final List<String> clicked = new ArrayList<>();
        menu.addTextView("选择图片");
        menu.addButtonView("拍照");
        menu.addLineView(0xffff0000);
        menu.addSpaceView();
        menu.addButtonView("相册");
        menu.setOnclickListener(new View.OnClickListener() {
            // The clicked view is the Button itself, so its text and id together name both the
            // label and the index.
            public void onClick(View v) { clicked.add(((Button) v).getText() + "|" + v.getId()); }
        });
        menu.show();
        assertTrue(menu.isShowing());
        // Only button rows receive ids, numbered from 0 in the order they were added. The text,
        // line and space rows take none, so "拍照" is 0 and "相册" is 1 even though it was the fifth
        // item added.
        menu.findViewById(0).performClick();
        menu.findViewById(1).performClick();
        assertEquals("[拍照|0, 相册|1]", clicked.toString());
    }

    @Test
    public void bottomMenuTestDialogFollowsTheNewActivity() {
        org.robolectric.android.controller.ActivityController<Activity> old = Robolectric.buildActivity(Activity.class).setup();
        AutoBottomMenuDialog.test(old.get());
        ShadowDialog.getLatestDialog().dismiss();
        // Destroying the old activity before the second call checks that test() builds its dialog
        // on the activity it is given.
        old.destroy();
        AutoBottomMenuDialog.test(act);
        // A Dialog wraps its context in a theme wrapper, so the test compares the wrapped base
        // context with act.
        assertSame(act, ((android.content.ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }
}
