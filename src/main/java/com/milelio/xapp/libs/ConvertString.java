/*
 * Turns counts, progress pairs, weights and lengths into display strings; for example,
 * toProgress(3, 10) gives 3/10 and toProgressOf(3, 10) gives 3 of 10.
 */
package com.milelio.xapp.libs;

import com.valrabex.libs.utils.FormatUtils;

public class ConvertString {

    public static String toTimes(int times) {
        return String.valueOf(times);
    }


    public static String toProgress(int finished, int total) {
        return finished + "/" + total;
    }


    public static String toProgressOf(int finished, int total) {
        return finished + " of " + total;
    }

    public static String toKg(Double kg) {

        return FormatUtils.getDF("#.0").format(kg) + " KG";
    }

    public static String toCm(int cm) {
        return cm + " cm";
    }
}
