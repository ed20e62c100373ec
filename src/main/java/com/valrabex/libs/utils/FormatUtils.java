/*
 * Caches DecimalFormat and SimpleDateFormat instances in a per-thread map keyed by pattern, so
 * each thread builds a formatter once per pattern. A returned instance must stay on its thread.
 * Any setting a caller changes on it carries over to later callers on that thread.
 */
package com.valrabex.libs.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared number and date formats, one instance per pattern and thread (neither class is
 * thread-safe).
 */
public class FormatUtils {
    private FormatUtils() {}

    private static final ThreadLocal<Map<String, DecimalFormat>> DF = new ThreadLocal<Map<String, DecimalFormat>>() {
        @Override
        protected Map<String, DecimalFormat> initialValue() {
            return new HashMap<>();
        }
    };
    private static final ThreadLocal<Map<String, SimpleDateFormat>> SDF = new ThreadLocal<Map<String, SimpleDateFormat>>() {
        @Override
        protected Map<String, SimpleDateFormat> initialValue() {
            return new HashMap<>();
        }
    };

    public static DecimalFormat getDF(String pattern) {
        DecimalFormat df = DF.get().get(pattern);
        if (df == null) {
            // An invalid pattern throws here, before the put, so nothing is cached.
            df = new DecimalFormat(pattern);
            DF.get().put(pattern, df);
        }
        return df;
    }

    public static SimpleDateFormat getSDF(String pattern) {
        SimpleDateFormat sdf = SDF.get().get(pattern);
        if (sdf == null) {
            // Takes the default locale at first request; a later change of the default doesn't
            // reach the cached instance.
            sdf = new SimpleDateFormat(pattern);
            SDF.get().put(pattern, sdf);
        }
        return sdf;
    }
}
