/*
 * Stand-in for the swipe-back library's Utils (that library is not served by any registry):
 * a small working replacement with only the member the app calls.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.os.Build;

public class Utils {
    private Utils() {}

    /** Makes the window translucent so the activity below shows while sliding; failures are ignored. */
    public static void convertActivityToTranslucent(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.setTranslucent(true);
                return;
            }
            Class<?> listener = null;
            for (Class<?> c : Activity.class.getDeclaredClasses()) {
                if (c.getSimpleName().contains("TranslucentConversionListener")) listener = c;
            }
            java.lang.reflect.Method method = Activity.class.getDeclaredMethod("convertToTranslucent", listener,
                    Class.forName("android.app.ActivityOptions"));
            method.setAccessible(true);
            method.invoke(activity, null, null);
        } catch (Throwable ignored) {
        }
    }
}
