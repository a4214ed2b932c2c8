/*
 * Base listener for splash ads. Subclasses must implement onAdReady, which receives the splash
 * view to place, and onAdTimeOver. In SimpleAdSdk, the skip label calls onAdClose and the end of
 * the countdown calls onAdTimeOver, so both are exits from the splash. onReportIaa reports the ad
 * id tagged "splash".
 */
package com.talroto.sdk.video.api;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.video.imp.base.MADManager;
import com.talroto.sdk.video.utils.Log;

public abstract class OnWkSplashAdListener implements OnWkCommonAdListener {
    public static final String SPLASH = "splash";

    @Override
    public void onReportIaa(Context context, String iaa_ad_id) {
        MADManager.getInstance().reportIaa2Server(iaa_ad_id, SPLASH, context, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle v) {
                Log.d("SPLASH-iaa-上报成功...");

            }

            @Override
            public void onFail(int c, String error) {
                Log.w("SPLASH-iaa-上报失败:" + error);
            }
        });
    }

    @Override
    public void onAdShow() {
        Log.i("--------onAdShow---------");
    }

    /**
     * The view arrives detached, and the subclass must add it to a layout for it to appear.
     */
    public abstract void onAdReady(View adView);

    @Override
    public void onAdClick() {
        Log.i("--------onAdShow---------");

    }

    @Override
    public void onAdFailed(int code, String error) {
        Log.i("--------onAdFailed---------");
        Log.i("onAdFailed-->code：" + code + ";error:" + error);

    }

    @Override
    public void onAdClose() {
        Log.i("--------onAdSkip---------");

    }

    /**
     * This is called on the UI thread when the countdown reaches zero.
     */
    public abstract void onAdTimeOver();
}
