/*
 * Gives today's and yesterday's date as yyyy-MM-dd text in the device's default time zone.
 */
package com.talroto.sdk.msdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getToday() {
        return format(System.currentTimeMillis());
    }

    public static String getYesterday() {
        // Yesterday is now minus 86,400,000 ms, that is 24 hours.
        return format(System.currentTimeMillis() - 24L * 3600 * 1000);
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
