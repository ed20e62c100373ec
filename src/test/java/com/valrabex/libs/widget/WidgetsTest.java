/*
 * Checks the custom widgets in a real activity with native graphics, so drawn pixels can be read
 * back. Helpers measure views at exact sizes and lay them out at the origin, render them into
 * bitmaps, and advance the main looper clock so delayed or animated work runs. Each test sets up a
 * widget, drives it through clicks, measures, touch events or setters, and checks sizes,
 * positions, colours or listener calls.
 */
package com.valrabex.libs.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrabex.libs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Exact measure specs followed by layout give the view a real size without attaching it to a
     * window.
     */
    private static <V extends View> V layout(V v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        return v;
    }

    /**
     * Needs a laid-out view, since a zero width or height would make createBitmap fail.
     */
    private static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * Moves the paused main looper's clock forward, running messages and animations due within
     * that time.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void popupMenuPointsAtAnchorDimsAndReportsDismiss() {
        FrameLayout root = new FrameLayout(act);
        View anchor = new View(act);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(100, 40);
        lp.leftMargin = 50;
        root.addView(anchor, lp);
        act.setContentView(root);
        // Lets the content view lay out so the anchor has a screen position.
        idle(10);
        final int[] dismissed = {0};
        PopupWindow.OnDismissListener counter = new PopupWindow.OnDismissListener() {
            public void onDismiss() { dismissed[0]++; }
        };

        AutoPopupMenu full = new AutoPopupMenu(act).setContentView(new TextView(act)).setIsOverWidth(true).build();
        full.setOnDismissListener(counter);
        full.showAsDropDown(anchor);
        assertTrue(full.getPopupWindow().isShowing());
        // The arrow is the first child of the popup view's first child.
        View arrow = ((ViewGroup) ((ViewGroup) full.getView()).getChildAt(0)).getChildAt(0);
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        // The expected margin is the anchor's screen x plus 50, half its 100 px width, minus 15.
        // With the anchor at x 50 that gives 85.
        assertEquals(at[0] + 50 - 15, ((RelativeLayout.LayoutParams) arrow.getLayoutParams()).leftMargin);
        full.dismiss();
        assertEquals(1, dismissed[0]);

        AutoPopupMenu dim = new AutoPopupMenu(act).setContentView(new TextView(act)).setDimAmount(act).build();
        dim.setOnDismissListener(counter);
        dim.showAsDropDown(anchor);
        // Dimming animates the activity window's alpha down to 0.7. After dismiss and another 500
        // ms it is back at 1, and the listener has fired a second time.
        idle(500);
        assertEquals(0.7f, act.getWindow().getAttributes().alpha, 0.001f);
        dim.dismiss();
        idle(500);
        assertEquals(2, dismissed[0]);
        assertEquals(1f, act.getWindow().getAttributes().alpha, 0.001f);
    }

    @Test
    public void radioGroupBuiltFromRadioArray() {
        // The radioArray attribute points at a platform string array, and one button is created
        // for each label.
        AutoRadioGroup group = new AutoRadioGroup(act, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.radioArray, "@android:array/emailAddressTypes").build());
        String[] labels = act.getResources().getStringArray(android.R.array.emailAddressTypes);
        assertEquals(labels.length, group.getChildCount());
        RadioButton first = (RadioButton) group.getChildAt(0), third = (RadioButton) group.getChildAt(2);
        assertEquals(labels[2], third.getText().toString());
        // The first button starts checked. Checked text is white and unchecked text is 0xfff36222.
        assertTrue(first.isChecked());
        third.performClick();
        assertEquals(third.getId(), group.getCheckedRadioButtonId());
        assertFalse(first.isChecked());
        assertEquals(Color.WHITE, third.getCurrentTextColor());
        assertEquals(0xfff36222, first.getCurrentTextColor());
    }

    @Test
    public void controlViewPagerBlocksPagingWhileLocked() {
        // The pager takes three plain views as pages.
        ControlViewPager pager = new ControlViewPager(act);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View view, Object o) { return view == o; }
            public Object instantiateItem(ViewGroup c, int p) { View v = new View(act); c.addView(v); return v; }
            public void destroyItem(ViewGroup c, int p, Object o) { c.removeView((View) o); }
        });
        final boolean[] locked = {true};
        // While canScroll returns true the pager is locked. Touch is neither intercepted nor
        // consumed, and both setCurrentItem forms leave it on page 0.
        pager.setViewPagerScroll(new ControlViewPager.ControlViewPagerScroll() {
            public boolean canScroll() { return locked[0]; }
        });
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
        pager.setCurrentItem(2);
        pager.setCurrentItem(1, false);
        assertEquals(0, pager.getCurrentItem());
        // Once the callback returns false, setCurrentItem works again.
        locked[0] = false;
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void fixedHeightGridMeasuresAllRows() {
        // Ten items in two columns make five rows.
        List<String> items = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10");
        GridView plain = new GridView(act);
        FixedHeightGridView fixed = new FixedHeightGridView(act);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (GridView g : new GridView[]{plain, fixed}) {
            g.setNumColumns(2);
            g.setAdapter(new ArrayAdapter<>(act, android.R.layout.simple_list_item_1, items));
            g.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), unspecified);
        }
        // Under an UNSPECIFIED height a plain GridView measures only one row, while the
        // fixed-height grid measures all five. With no spacing this gives exactly five times the
        // height.
        assertTrue(plain.getMeasuredHeight() > 0);
        assertEquals(5 * plain.getMeasuredHeight(), fixed.getMeasuredHeight());
    }

    @Test
    public void haloLayoutDrawsRingsAroundFirstChild() {
        FrameLayout parent = new FrameLayout(act);
        // The halo holds one 40x40 child with no background at the top left.
        HaloLayoutView halo = new HaloLayoutView(act);
        halo.addView(new View(act), new ViewGroup.LayoutParams(40, 40));
        parent.addView(halo);
        Bitmap b = draw(layout(parent, 300, 300));
        // Opaque pixels inside and beyond the child come from the halo's rings. The far corner
        // stays transparent.
        assertNotEquals(0, Color.alpha(b.getPixel(20, 20)));
        assertNotEquals(0, Color.alpha(b.getPixel(60, 20)));
        assertEquals(0, Color.alpha(b.getPixel(299, 299)));
    }

    @Test
    public void menuListStartsActivityOrRunsCallback() {
        MenuListView menu = new MenuListView(act);
        final int[] called = {0};
        // An entry with an activity class starts that activity when clicked, while an entry with a
        // callback runs it and starts nothing.
        menu.add("设置", Activity.class);
        menu.add("回调", new MenuListView.CallBack() {
            public void doFunc() { called[0]++; }
        });
        // The adds are followed by notifyDataSetChanged and a layout, so the rows exist as
        // children.
        menu.notifyDataSetChanged();
        layout(menu, 300, 400);
        assertEquals("设置", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        assertEquals(Activity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        assertEquals(1, called[0]);
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    /**
     * Describes each child as "left,top widthxheight" for comparison as strings.
     */
    private static List<String> tiles(NineImageView v) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < v.getChildCount(); i++) {
            View c = v.getChildAt(i);
            out.add(c.getLeft() + "," + c.getTop() + " " + c.getWidth() + "x" + c.getHeight());
        }
        return out;
    }

    /**
     * attrs alternates attribute name and value, with names resolved in the app package. The view
     * is given n items and laid out at 306x400.
     */
    private NineImageView nine(int n, String... attrs) {
        org.robolectric.android.AttributeSetBuilder b = Robolectric.buildAttributeSet();
        for (int i = 0; i < attrs.length; i += 2) {
            b.addAttribute(act.getResources().getIdentifier(attrs[i], "attr", act.getPackageName()), attrs[i + 1]);
        }
        NineImageView v = new NineImageView(act, b.build());
        v.setAllItemNum(n);
        v.addItems(n);
        return layout(v, 306, 400);
    }

    @Test
    public void nineImageLayoutsForOneToFiveAndNine() {
        // The offsets show a 3 px gap. Two tiles take 151+3+151. Three tiles put a 203 square
        // beside two stacked 100 tiles, since 100+3+100 = 203 and 203+3+100 = 306.
        assertEquals(Arrays.asList("0,0 306x170"), tiles(nine(1)));
        assertEquals(Arrays.asList("0,0 151x151", "154,0 151x151"), tiles(nine(2)));
        assertEquals(Arrays.asList("0,0 203x203", "206,0 100x100", "206,103 100x100"), tiles(nine(3)));
        // Four tiles form 151x113 cells in a 2x2 grid. Five tiles put two 151 squares over three
        // 100 squares at x 0, 103 and 206.
        assertEquals(Arrays.asList("0,0 151x113", "154,0 151x113", "0,116 151x113", "154,116 151x113"), tiles(nine(4)));
        assertEquals(Arrays.asList("0,0 151x151", "154,0 151x151", "0,154 100x100", "103,154 100x100", "206,154 100x100"),
                tiles(nine(5)));
        NineImageView grid = nine(9);
        assertEquals("206,206 100x100", tiles(grid).get(8));
        // Nine tiles fill a 3x3 grid of 100 px squares, so the height is 3*100+2*3 = 306.
        assertEquals(306, grid.cureHeight());
        assertEquals(Color.BLACK, ((ColorDrawable) grid.getChildAt(0).getBackground()).getColor());

        // a max width narrower than the view: the third tile wraps within it
        NineImageView narrow = nine(3, "nineMaxWidth", "150px", "nineItemBackgroundColor", "#ff00ff00");
        // Within the 150 px limit, 99+3+48 = 150 wide, and the two small tiles stack as 48+3+48 =
        // 99.
        assertEquals(Arrays.asList("0,0 99x99", "102,0 48x48", "102,51 48x48"), tiles(narrow));
        assertEquals(0xff00ff00, ((ColorDrawable) narrow.getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void progressLayoutTakesItsShareOfTheWidth() {
        // The measured width is the exact width times the fraction (400*0.5 = 200 and 200*0.25 =
        // 100). setColor recolours the GradientDrawable background.
        RelativeLayoutProgress p = new RelativeLayoutProgress(act);
        p.setBackground(new GradientDrawable());
        p.setColor(Color.RED);
        p.setBaifenbi(0.5);
        p.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), 0);
        assertEquals(200, p.getMeasuredWidth());
        assertEquals(Color.RED, ((GradientDrawable) p.getBackground()).getColor().getDefaultColor());
        p.setBaifenbi(0.25);
        p.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), 0);
        assertEquals(100, p.getMeasuredWidth());
    }

    @Test
    public void progressLayoutFollowsLaterChangesAndKeepsUnsetColor() {
        // Here the fraction and colour are changed after attachment. The next layout picks them
        // up, and until setColor is called the background keeps its own blue.
        RelativeLayoutProgress p = new RelativeLayoutProgress(act);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.BLUE);
        p.setBackground(bg);
        FrameLayout root = new FrameLayout(act);
        root.addView(p, new FrameLayout.LayoutParams(400, 20));
        act.setContentView(root);
        idle(10);
        assertEquals(400, p.getWidth());
        assertEquals(Color.BLUE, bg.getColor().getDefaultColor());
        p.setBaifenbi(0.5);
        p.setColor(Color.RED);
        idle(10);
        assertEquals(200, p.getWidth());
        assertEquals(Color.RED, bg.getColor().getDefaultColor());
    }

    @Test
    public void scaleTextViewShrinksTextToFitAndStopsAtFloor() {
        // Starts at 40 px in a 100x60 box.
        ScaleTextView tv = new ScaleTextView(act, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textSize, "40px").build());
        tv.setLayoutParams(new ViewGroup.LayoutParams(100, 60));
        layout(tv, 100, 60);
        tv.setText("短");
        // Text that fits keeps the starting size.
        assertEquals(40f, tv.getTextSize(), 0f);
        String longer = "一二三四五六七八";
        tv.setText(longer);
        // Longer text shrinks until its measured width is at most 100 px.
        assertTrue(tv.getTextSize() < 40f);
        assertTrue(tv.getPaint().measureText(longer) <= 100);
        char[] huge = new char[2000];
        Arrays.fill(huge, 'W');
        tv.setText(new String(huge));
        // Text too wide at any size stops at a 1 px floor.
        assertEquals(1f, tv.getTextSize(), 0f);
        tv.setText("一二三");
        // After the floor, shorter text gets a size of 30 again, so the size is worked out again
        // from the text rather than from the last one.
        assertEquals(30f, tv.getTextSize(), 0f);
        // Null text is stored as an empty string.
        tv.setText(null);
        assertEquals("", tv.getText().toString());
    }

    @Test
    public void toggleButtonTogglesOnClickUnlessVetoed() {
        ToggleButton toggle = layout(new ToggleButton(act, null), 100, 40);
        final List<Boolean> changes = new ArrayList<>();
        final boolean[] allow = {true};
        // onClick's return value decides whether a click may toggle, and onCheckedChanged records
        // each change.
        toggle.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            public void onCheckedChanged(ToggleButton b, boolean isChecked) { changes.add(isChecked); }
            public boolean onClick(ToggleButton b) { return allow[0]; }
        });
        toggle.performClick();
        assertTrue(toggle.isChecked());
        // computeScroll is called before and after idling so the view reads the scroller's
        // position, which ends at minus the full scroll distance.
        toggle.computeScroll();
        idle(1000);
        toggle.computeScroll();
        assertEquals(-toggle.getScrollDistance(), toggle.getScrollX());
        allow[0] = false;
        // A vetoed click keeps the checked state and adds no change record.
        toggle.performClick();
        assertTrue(toggle.isChecked());
        assertEquals(Arrays.asList(true), changes);
        // With the second argument false, the scroll position goes back to 0 at once rather than
        // animating.
        toggle.setChecked(false, false);
        assertFalse(toggle.isChecked());
        assertEquals(0, toggle.getScrollX());
    }

    @Test
    public void triangleViewDrawsUpwardArrow() {
        // On a 30x20 view the bottom middle pixel is red and both top corners are transparent.
        // This is the arrow shape the test name calls upward.
        Bitmap b = draw(layout(new TriangleView(act, Color.RED), 30, 20));
        assertEquals(Color.RED, b.getPixel(15, 18));
        assertEquals(0, Color.alpha(b.getPixel(1, 1)));
        assertEquals(0, Color.alpha(b.getPixel(28, 1)));
    }
}
