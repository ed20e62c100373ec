/*
 * Checks under Robolectric that AdImageView and AdRelativeLayout take their height from the exact
 * width divided by the adAspect attribute. It also checks that AdRelativeLayout without an aspect
 * measures its children by their own layout params.
 */
package com.valrabex.libs.widget.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valrabex.libs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    /**
     * The exact 720 px width spec shared by every measurement here.
     */
    private static final int EXACT_720 = View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY);

    @Test
    public void heightFollowsWidthByAdAspect() {
        Context ctx = RuntimeEnvironment.getApplication();
        AdImageView image = new AdImageView(ctx, Robolectric.buildAttributeSet().addAttribute(R.attr.adAspect, "1.8").build());
        // The height spec is UNSPECIFIED, so the height can only come from the aspect: 720 / 1.8 =
        // 400.
        image.measure(EXACT_720, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(720, image.getMeasuredWidth());
        assertEquals(400, image.getMeasuredHeight());

        AdRelativeLayout box = new AdRelativeLayout(ctx, Robolectric.buildAttributeSet().addAttribute(R.attr.adAspect, "2").build());
        View child = new View(ctx);
        box.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The parent caps the height at 50 px (AT_MOST), yet 360 (720 / 2) is expected, so the
        // aspect height wins over that limit.
        box.measure(EXACT_720, View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.AT_MOST));
        // Child sizes are read with getWidth/getHeight, which report values only after layout, so
        // this layout pass must run before the asserts.
        box.layout(0, 0, box.getMeasuredWidth(), box.getMeasuredHeight());
        assertEquals(360, box.getMeasuredHeight());
        assertEquals(720, child.getWidth());
        assertEquals(360, child.getHeight());
    }

    @Test
    public void childrenMeasuredWithoutAnAspect() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Built without an attribute set, so there is no aspect.
        AdRelativeLayout box = new AdRelativeLayout(ctx);
        View child = new View(ctx);
        box.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
        box.measure(EXACT_720, View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        box.layout(0, 0, 720, 100);
        assertEquals(720, child.getWidth());
        // The child keeps its own 50 px height inside the exact 100 px box instead of filling it.
        assertEquals(50, child.getHeight());
    }
}
