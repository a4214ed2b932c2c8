package com.talroto.sdk.msdk.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Resources looked up by name and type ("layout", "id", "drawable", "style", "string", "color",
 * "anim"...); 0 when there is none.
 */
public class LayoutUtil {

    public static int getIdByName(String name, String type, Context context) {
        // Looks only under the app's own package name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static View inflate(Context context, String layoutName) {
        // An unknown layout name gives id 0, which makes inflate throw.
        return LayoutInflater.from(context).inflate(getIdByName(layoutName, "layout", context), null);
    }
}
