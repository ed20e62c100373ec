package com.valrabex.libs.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Unit conversions against the system display metrics, usable without a Context.
 */
public class DisplayUtils {
    private DisplayUtils() {}

    public static int dp2px(float dp) {
        // System resources carry the device's display metrics. The result is rounded to the
        // nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }
}
