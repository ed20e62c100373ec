package com.valrabex.libs.utils;

import android.app.Application;

/**
 * Gives the application object to code that has no Context at hand.
 */
public class AppUtils {
    private static Application sApp;

    private AppUtils() {}

    public static void init(Application app) {
        // A later call replaces the earlier one. Passing null makes getApp fall back to the
        // process lookup.
        sApp = app;
    }

    /**
     * The application given to init, else the running process's own application.
     */
    public static Application getApp() {
        if (sApp != null) return sApp;
        try {
            // This reflects on a non-public framework method. Any failure in the lookup or cast
            // surfaces as IllegalStateException.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
