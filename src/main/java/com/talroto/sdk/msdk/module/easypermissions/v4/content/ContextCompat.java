/*
 * Reads a color resource with Context.getColor on API 23 and above, else with the older
 * Resources.getColor.
 */
package com.talroto.sdk.msdk.module.easypermissions.v4.content;

import android.content.Context;
import android.os.Build;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColor(id);
        }
        return context.getResources().getColor(id);
    }
}
