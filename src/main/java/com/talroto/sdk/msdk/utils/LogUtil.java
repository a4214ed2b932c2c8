/*
 * Output goes to logcat under the tag TalrotoSDK, and events under TalrotoSDK-event. isShowLog is
 * a public static switch read on every call, so changing it affects every caller at once.
 */
package com.talroto.sdk.msdk.utils;

import android.util.Log;

/**
 * SDK log; everything but noDebug is shown only while isShowLog is on.
 */
public class LogUtil {
    private static final String TAG = "TalrotoSDK";
    /**
     * Off by default.
     */
    public static boolean isShowLog = false;

    public static void w(String msg) {
        if (isShowLog) Log.w(TAG, msg);
    }

    public static void i(String msg) {
        if (isShowLog) Log.i(TAG, msg);
    }

    public static void e(String msg) {
        if (isShowLog) Log.e(TAG, msg);
    }

    public static void d(String msg) {
        if (isShowLog) Log.d(TAG, msg);
    }

    public static void eventLog(String msg) {
        if (isShowLog) Log.i(TAG + "-event", msg);
    }

    public static void noDebug(String msg) {
        Log.i(TAG, msg);
    }
}
