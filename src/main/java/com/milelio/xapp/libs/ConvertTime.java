/*
 * Formats millisecond timestamps for display. toTimeAgo gives a relative label for recent times
 * and otherwise falls back to toY_M_D_M_D, which drops the year for times in the current year. The
 * other methods compare years or days, and format durations and dates with patterns from
 * FormatUtils.
 */
package com.milelio.xapp.libs;

import com.valrabex.libs.utils.FormatUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class ConvertTime {
    private static String toTime(long time) {
        long current = new Date().getTime();
        long ms = current - time;
        long seconds = ms / 1000;
        // A time in the future gives a negative difference, so it is shown as a date.
        if (seconds < 0) {
            return toY_M_D_M_D(time);
        } else if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        } else {

            Calendar calendarNow = Calendar.getInstance();
            calendarNow.setTimeInMillis(current);
            Calendar calendarThen = Calendar.getInstance();
            calendarThen.setTimeInMillis(time);

            // For times older than a day, only those in the same year and month get a day count,
            // taken from the difference in day of month. For example, now the 20th and then the
            // 17th gives 3, and a difference of 1 gets the yesterday label. Times in other months
            // fall through to a date.
            int days = calendarNow.get(Calendar.DAY_OF_MONTH) - calendarThen.get(Calendar.DAY_OF_MONTH);
            int months = calendarNow.get(Calendar.MONTH) - calendarThen.get(Calendar.MONTH);
            boolean sameYear = calendarNow.get(Calendar.YEAR) == calendarThen.get(Calendar.YEAR);
            if (sameYear && months == 0) {
                if (days == 1)
                    return "昨天";
                else
                    return days + "天前";
            }
        }

        return toY_M_D_M_D(time);
    }

    public static String toTimeAgo(long time) {
        return toTime(time);
    }

    /**
     * 参数 time 为毫秒
     */
    public static String toY_M_D_M_D(long time) {

        if (isYear(time)) {
            return FormatUtils.getSDF("MM-dd").format(new Date(time));
        }

        return FormatUtils.getSDF("yyyy-MM-dd").format(new Date(time));
    }

    public static boolean isYear(long time) {
        Calendar calendarNow = Calendar.getInstance();
        int nowYear = calendarNow.get(Calendar.YEAR);
        // Reuses the same Calendar after the current year has been read from it.
        calendarNow.setTimeInMillis(time);
        int thenYear = calendarNow.get(Calendar.YEAR);

        return nowYear == thenYear;
    }

    public static boolean isToday(long time) throws Exception {
        DateFormat sdf = FormatUtils.getSDF("yyyy-MM-dd");

        return sdf.format(new Date()).equals(sdf.format(new Date(time)));

    }

    public static String toVideoTime(long Length) {
        // For example, 125000 ms is 125 s, which is 2 minutes and 5 seconds, printed as 02:05.
        long second = (Length / 1000);
        long minute = second / 60;
        long printSeconds = second % 60;

        return String.format("%02d:%02d", minute, printSeconds);

    }

    public static String toY_M_D(Long dynamic_time) {

        return FormatUtils.getSDF("yyyy-MM-dd").format(new Date(dynamic_time));
    }

    public static String toY_M_D_Dot(Long dynamic_time) {

        return FormatUtils.getSDF("yyyy.MM.dd").format(new Date(dynamic_time));
    }
}
