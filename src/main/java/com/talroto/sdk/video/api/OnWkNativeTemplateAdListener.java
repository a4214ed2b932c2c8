/*
 * Base listener for native template ads. Subclasses must implement onRender, which gets the built
 * view. They must also implement onAdClose, because it is left unimplemented here. The show, click
 * and failure defaults do nothing. onReportIaa reports the ad id to MADManager, tagged "custom".
 */
package com.talroto.sdk.video.api;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.video.imp.base.MADManager;
import com.talroto.sdk.video.utils.Log;

public abstract class OnWkNativeTemplateAdListener implements OnWkCommonAdListener {
    public static final String CUSTOM = "custom";

    public abstract void onRender(View adView);

    @Override
    public void onAdShow() {

    }

    @Override
    public void onReportIaa(Context context, String iaa_ad_id) {
        // The log lines reuse the BANNER prefix, although the tag sent is "custom".
        MADManager.getInstance().reportIaa2Server(iaa_ad_id, CUSTOM, context, new SDKResultListener() {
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

    }

    /**
     * Failures disappear unless a subclass overrides this method.
     */
    @Override
    public void onAdFailed(int code, String error) {

    }

}
