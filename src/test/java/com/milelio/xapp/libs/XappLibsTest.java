/*
 * Checks the time and number formatters, a movement method that lets taps outside a link reach the
 * parent row, and ActivityUtils starting an activity by class name. The time checks switch the
 * default zone to Asia/Shanghai (UTC+8) so fixed instants format the same on any machine.
 * restoreZone puts back the zone captured when the test instance was made.
 */
package com.milelio.xapp.libs;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XappLibsTest {
    /**
     * Captured at construction, before a test changes the default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void timeAndNumberFormats() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        long now = System.currentTimeMillis();
        assertEquals("刚刚", ConvertTime.toTimeAgo(now - 30_000));
        // Five minutes plus 500 ms is 300,500 ms; the expected text shows whole minutes, and the
        // extra half second keeps the gap clear of the boundary.
        assertEquals("5分钟前", ConvertTime.toTimeAgo(now - 5 * 60_000 - 500));
        assertEquals("2小时前", ConvertTime.toTimeAgo(now - 2 * 3600_000 - 500));
        // -8 h is 1970-01-01 00:00 in UTC+8, so both calls print that day; an instant this old is
        // past the relative ranges, and toTimeAgo prints a date.
        assertEquals("1970-01-01", ConvertTime.toTimeAgo(-8 * 3600_000L));
        assertEquals("1970-01-01", ConvertTime.toY_M_D(-8 * 3600_000L));
        // 0 ms is 08:00 on 1970-01-01 in UTC+8, still the same day.
        assertEquals("1970.01.01", ConvertTime.toY_M_D_Dot(0L));
        Calendar march = Calendar.getInstance();
        // The date is set in the current year, and the expected text keeps only month and day.
        march.set(march.get(Calendar.YEAR), Calendar.MARCH, 9, 12, 0);
        assertEquals("03-09", ConvertTime.toY_M_D_M_D(march.getTimeInMillis()));
        assertTrue(ConvertTime.isToday(now));
        assertFalse(ConvertTime.isToday(0));
        // 125,000 ms is 2 min 5 s; 3,700,000 ms is 61 min 40 s, so minutes are not carried into
        // hours.
        assertEquals("02:05", ConvertTime.toVideoTime(125_000));
        assertEquals("61:40", ConvertTime.toVideoTime(3_700_000));

        // The expected strings show 65.25 printed as 65.2 and 0.5 printed with no leading zero.
        assertEquals("65.2 KG", ConvertString.toKg(65.25));
        assertEquals(".5 KG", ConvertString.toKg(0.5));
        assertEquals("3/10", ConvertString.toProgress(3, 10));
        assertEquals("3 of 10", ConvertString.toProgressOf(3, 10));
    }

    /**
     * A down and an up at the same point, 10 ms apart, make one tap.
     */
    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void clickOutsideLinksReachesTheRow() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // clicks[0] counts row clicks and clicks[1] counts link clicks.
        final int[] clicks = new int[2];
        LinearLayout row = new LinearLayout(act);
        row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { clicks[0]++; }
        });
        TextView tv = new TextView(act);
        SpannableString text = new SpannableString("链接和一些普通的文字");
        text.setSpan(new ClickableSpan() {
            public void onClick(View widget) { clicks[1]++; }
        }, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(text);
        tv.setMovementMethod(ClickLinkMovementMethod.getInstance());
        row.addView(tv, new LinearLayout.LayoutParams(600, 100));
        act.setContentView(row);
        // Idling lets the layout pass run, so the TextView has a Layout for hit testing and for
        // getLineWidth below.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // x = 3 falls inside the two-character link, so only the span fires and the row does not.
        tap(tv, 3, 5);
        assertArrayEquals(new int[]{0, 1}, clicks);
        // A point 3 px before the end of the first line is plain text, so the click goes to the
        // row and the link count stays 1.
        tap(tv, tv.getLayout().getLineWidth(0) - 3, 5);
        assertArrayEquals(new int[]{1, 1}, clicks);
    }

    @Test
    public void activityUtilsStartsActivityByName() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // The started intent names the target by class name and carries the id under user_id.
        ActivityUtils.toOtherPersonActivity(act, 7L);
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals("com.milelio.xapp.main.OtherPersonActivity", started.getComponent().getClassName());
        assertEquals(7L, started.getLongExtra("user_id", 0));
    }
}
