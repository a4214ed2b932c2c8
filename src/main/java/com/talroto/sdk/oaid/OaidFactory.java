/*
 * Lazily created singleton that loads OAIDHelper by class name through reflection and starts the
 * identifier request. The listener is attached before getDeviceIds so the callback can reach it.
 * If loading or the request throws an exception, the listener receives three empty strings.
 */
package com.talroto.sdk.oaid;

import android.content.Context;

import com.talroto.sdk.msdk.utils.LogUtil;

import java.lang.reflect.Constructor;

public class OaidFactory {

    public static final String TAG = "OaidFactory";
    private static OaidFactory defaultInstance;

    /**
     * Double-checked locking creates the single instance on first use.
     */
    public static OaidFactory getDefault() {
        if (defaultInstance == null) {
            synchronized (OaidFactory.class) {
                if (defaultInstance == null) {
                    defaultInstance = new OaidFactory();
                }
            }
        }

        return defaultInstance;
    }

    public void initOaid(Context context, OaidListener oaidListener) {

        try {
            // When the class can't be found or built, the exception lands in the catch below
            // instead of stopping the caller.
            Class<?> oaidClass = Class.forName("com.talroto.sdk.oaid.OAIDHelper");
            Constructor<?> constructor = oaidClass.getDeclaredConstructor();
            constructor.setAccessible(true);

            BaseOaid baseOaid = (BaseOaid) constructor.newInstance();
            // Must come before getDeviceIds, since the callback reads mListener when it fires.
            baseOaid.setOaidListener(oaidListener);
            baseOaid.getDeviceIds(context);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("not oaid config get!!!");
            if (oaidListener != null) {
                // Empty strings tell the listener no identifiers are available.
                oaidListener.OnIdsAvalid("", "", "");
            }
        }
    }
}
