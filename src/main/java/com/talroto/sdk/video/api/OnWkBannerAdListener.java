/*
 * Gives banner callers callbacks whose defaults only log, so a subclass must write only onAdReady,
 * which receives the banner view. onReportIaa passes an ad id to MADManager's server report,
 * tagged with the "banner" type.
 */
package com.talroto.sdk.video.api;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.video.imp.base.MADManager;
import com.talroto.sdk.video.utils.Log;

public abstract class OnWkBannerAdListener implements OnWkCommonAdListener {
    /**
     * The type tag passed to reportIaa2Server; each listener base class carries its own tag.
     */
    public static final String BANNER = "banner";

    @Override
    public void onAdShow() {
        Log.i("--------onAdShow---------");
    }

    @Override
    public void onReportIaa(Context context, String iaa_ad_id) {
        // The report's outcome only reaches the log; neither success nor failure is passed back to
        // whoever called onReportIaa.
        MADManager.getInstance().reportIaa2Server(iaa_ad_id, BANNER, context, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle v) {
                Log.d("BANNER-iaa-上报成功...");
            }

            @Override
            public void onFail(int c, String error) {
                Log.w("BANNER-iaa-上报失败:" + error);
            }
        });
    }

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
        Log.i("--------onAdClose---------");
    }

    public abstract void onAdReady(View adView);

}
