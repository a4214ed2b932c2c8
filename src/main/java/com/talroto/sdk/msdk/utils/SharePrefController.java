/*
 * Reads and writes strings and booleans in a private SharedPreferences file named by the caller.
 * Writes use apply(), so they are saved in the background while a read right after already sees
 * the new value. Missing keys return the given default.
 */
package com.talroto.sdk.msdk.utils;

import android.content.Context;

/**
 * Static access to a named SharedPreferences file.
 */
public class SharePrefController {

    public static void putStringData(String prefFile, Context cxt, String key, String value) {
        cxt.getSharedPreferences(prefFile, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getStringData(String prefFile, Context cxt, String key, String def) {
        return cxt.getSharedPreferences(prefFile, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void putBooleanData(String prefFile, Context cxt, String key, boolean value) {
        cxt.getSharedPreferences(prefFile, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanData(String prefFile, Context cxt, String key, boolean def) {
        return cxt.getSharedPreferences(prefFile, Context.MODE_PRIVATE).getBoolean(key, def);
    }
}
