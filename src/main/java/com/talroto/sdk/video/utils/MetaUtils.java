/*
 * Reads manifest meta-data as text, either the application's or a single activity's, returning a
 * default instead of throwing when the package, component or key is missing.
 */
package com.talroto.sdk.video.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest.xml 中的 meta-data
 */
public class MetaUtils {

    public static String getStrMeta(Context context, String key) {
        return getStrMetaWithDf(context, key, "");
    }

    public static String getStrMetaWithDf(Context context, String key, String df) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return valueOf(meta, key, df);
        } catch (PackageManager.NameNotFoundException e) {
            return df;
        }
    }

    public static String getActMetaStr(Activity activity, String key) {
        try {
            // Reads the activity's own manifest entry, so keys declared only at application level
            // are not found here.
            Bundle meta = activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA).metaData;
            return valueOf(meta, key, "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static String valueOf(Bundle meta, String key, String df) {
        // A manifest with no meta-data gives a null Bundle, so that case is checked before the
        // key.
        if (meta == null || meta.get(key) == null) {
            return df;
        }
        // Non-text values become text: an integer 5 gives "5", a boolean gives "true" or "false".
        return String.valueOf(meta.get(key));
    }
}
