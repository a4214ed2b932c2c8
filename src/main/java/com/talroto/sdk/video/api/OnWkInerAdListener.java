/*
 * Default callbacks for interstitial ads. Each one only logs, so a subclass overrides just the
 * methods it needs. Ad ids given to onReportIaa go to MADManager's server report, tagged "inner".
 * The result of that report is only logged.
 */
package com.talroto.sdk.video.api;

import android.content.Context;
import android.os.Bundle;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.video.imp.base.MADManager;
import com.talroto.sdk.video.utils.Log;

public abstract class OnWkInerAdListener implements OnWkCommonAdListener {
    /**
     * The type tag sent with interstitial reports.
     */
    public static final String INNER = "inner";

    @Override
    public void onAdShow() {
        Log.i("--------onAdShow---------");

    }

    @Override
    public void onAdClick() {
        Log.i("--------onAdShow---------");

    }

    @Override
    public void onReportIaa(Context context, String iaa_ad_id) {
        // Success and failure are logged under the INNER prefix, and nothing is returned to the
        // caller.
        MADManager.getInstance().reportIaa2Server(iaa_ad_id, INNER, context, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle v) {
                Log.d("INNER-iaa-上报成功...");

            }

            @Override
            public void onFail(int c, String error) {
                Log.w("INNER-iaa-上报失败:" + error);
            }
        });
    }

    @Override
    public void onAdFailed(int code, String error) {
        Log.i("--------onAdFailed---------");
        Log.i("onAdFailed-->code：" + code + ";error:" + error);

    }

    @Override
    public void onAdClose() {
        // Closing and skipping share this one callback, so the log label says skip.
        Log.i("--------onAdSkip---------");

    }


}
