/*
 * Reads system services to tell whether the screen is on, whether this app's process is in the
 * foreground, and to map between process names and pids. isAppOnForegroundOrScreenOn combines the
 * first two checks. killProcess looks up a pid through getPidByName before killing. Every method
 * asks the given Context afresh on each call and keeps no state.
 */
package com.valrabex.libs.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.view.Display;

import java.util.List;

public class SystemUtils {
    /**
     * A null context gives false. On API 20 and up, any display whose state is not STATE_OFF (a
     * dozing one, for example) counts as on. Below that, PowerManager.isScreenOn decides.
     */
    public static boolean isScreenOn(Context context) {
        if (context == null) {
            return false;
        }
        boolean isScreenOn;
        PowerManager powerManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // API 20
            isScreenOn = false;
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            // Returns on the first display found on, so the false set above stands only when every
            // display is off.
            for (Display display : dm.getDisplays()) {
                if (display.getState() != Display.STATE_OFF) {
                    return true;
                }
            }
        } else {
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            isScreenOn = powerManager.isScreenOn();
        }
        return isScreenOn;
    }

    /**
     * Starts from true. During a ringing or active call the process list is never read. A null
     * list or any thrown exception also leaves true. Only an idle call state, a non-null list and
     * no matching foreground entry give false.
     */
    public static boolean isAppOnForeground(Context context) {
        boolean isOnForeground = true;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (TelephonyManager.CALL_STATE_IDLE == manager.getCallState()) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

                List<ActivityManager.RunningAppProcessInfo> appProcesses
                        = activityManager.getRunningAppProcesses();
                // 进程列表为空时视为在前台
                if (appProcesses != null) {
                    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                        // startsWith also matches this app's sub-processes, which are named with
                        // the package as a prefix, such as "pkg:remote".
                        if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                && appProcess.processName.startsWith(context.getPackageName())) {
                            return true;
                        }
                    }
                    isOnForeground = false;
                }
            }
            return isOnForeground;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOnForeground;
    }

    /**
     * Screen on wins first, then the foreground check. If either throws, the initial true is
     * returned.
     */
    public static boolean isAppOnForegroundOrScreenOn(Context context) {
        boolean isOnForeground = true;
        try {
            if (isScreenOn(context)) {
                isOnForeground = true;
            } else if (isAppOnForeground(context)) {
                isOnForeground = true;
            } else {
                isOnForeground = false;
            }
            return isOnForeground;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOnForeground;
    }

    /**
     * 得到当前进程的名字
     *
     * @param context
     * @return
     */
    public static String getCurProcessName(Context context) {
        // Gives the name of the listed process whose pid equals this process's pid, or null if no
        // entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 通过进程名，获取进程pid
     *
     * @param context
     * @param processName
     * @return
     */
    public static int getPidByName(@NonNull Context context, @NonNull String processName) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        // Returns 0 for a null or empty list. Otherwise the first entry whose name equals
        // processName exactly supplies the pid, and no match leaves 0.
        if (appProcessList == null || appProcessList.isEmpty()) {
            return 0;
        }
        int pid = 0;
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : appProcessList) {
            if (processName.equals(runningAppProcessInfo.processName)) {
                pid = runningAppProcessInfo.pid;
                break;
            }
        }
        return pid;
    }

    /**
     * 通过名字杀死进程
     *
     * @param context
     * @param processName
     */
    public static void killProcess(@NonNull Context context, @NonNull String processName) {
        int pid = getPidByName(context, processName);
        // Here 0 means getPidByName found no such process, so nothing is killed.
        if (pid != 0) {
            android.os.Process.killProcess(pid);
        }
    }
}
