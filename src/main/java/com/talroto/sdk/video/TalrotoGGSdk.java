/*
 * Hands out one lazily created shared instance whose getPlatform picks the ad platform at run
 * time. It reads a class name from the WK_GG_PROXY meta-data through MetaUtils, with SimpleAdSdk
 * as the default, and builds that class by reflection. Any failure falls back to a SimpleAdSdk.
 */
package com.talroto.sdk.video;

import android.content.Context;

import com.talroto.sdk.video.imp.SimpleAdSdk;
import com.talroto.sdk.video.imp.base.BaseGameAdApi;
import com.talroto.sdk.video.imp.base.PlatformAdCenter;
import com.talroto.sdk.video.utils.Log;
import com.talroto.sdk.video.utils.MetaUtils;

import java.lang.reflect.Constructor;

/**
 * 聚合sdk
 */
public class TalrotoGGSdk extends BaseGameAdApi {
    public static TalrotoGGSdk instance;

    public static TalrotoGGSdk getInstance() {
        if (instance == null) {
            instance = new TalrotoGGSdk();
        }
        return instance;
    }

    @Override
    public PlatformAdCenter getPlatform(Context context) {
        try {
            String className = MetaUtils.getStrMetaWithDf(context, "WK_GG_PROXY", "com.talroto.sdk.video.imp.SimpleAdSdk");
            Class<?> classProxy = Class.forName(className);
            // The proxy class must declare a constructor taking exactly one Context; setAccessible
            // lets a non-public one be used.
            Constructor constructor = classProxy.getDeclaredConstructor(new Class[]{Context.class});
            constructor.setAccessible(true);
            return (PlatformAdCenter) constructor.newInstance(context);
        } catch (Exception e) {
            Log.e("请检查AndroidManifest.xml中的PROXY字段时否正确！！");
            return new SimpleAdSdk(context);
        }
    }
}
