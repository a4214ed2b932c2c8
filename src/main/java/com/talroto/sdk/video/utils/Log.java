/*
 * Sends each message to android.util.Log at the matching priority, always under one fixed tag, so
 * all output of this module can be filtered by that tag.
 */
package com.talroto.sdk.video.utils;

/**
 * Log of the ad module.
 */
public class Log {
    private static final String TAG = "TalrotoGG";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
