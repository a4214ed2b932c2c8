/*
 * Base listener for rewarded video. Subclasses must implement onAdReward. onAdFailed and onAdClose
 * both call MADManager.setVideoStatus(false) before logging, so a subclass that overrides either
 * one should call super to keep that status in step. onReportIaa reports the ad id tagged
 * "reward_video".
 */
package com.talroto.sdk.video.api;

import android.content.Context;
import android.os.Bundle;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.video.imp.base.MADManager;
import com.talroto.sdk.video.utils.Log;

public abstract class OnWkRewardVideoListener implements OnWkCommonAdListener {
    public static final String REWARD = "reward_video";

    /**
     * Receives the reward data; SimpleAdSdk passes an empty Bundle when its reward button is
     * pressed.
     */
    public abstract void onAdReward(Bundle v);

    /**
     * An optional hook whose default only logs.
     */
    public void onReady() {
        Log.i("---video-----onReady---------");

    }

    @Override
    public void onAdShow() {
        Log.i("---video-----onAdShow---------");

    }

    @Override
    public void onReportIaa(Context context, String iaa_ad_id) {
        MADManager.getInstance().reportIaa2Server(iaa_ad_id, REWARD, context, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle v) {
                Log.d("REWARD-iaa-上报成功...");

            }

            @Override
            public void onFail(int c, String error) {
                Log.w("REWARD-iaa-上报失败:" + error);
            }
        });
    }

    @Override
    public void onAdClick() {
        Log.i("---video-----onAdShow---------");

    }

    @Override
    public void onAdFailed(int code, String error) {
        // Clearing the video status here and in onAdClose lets a new video be requested after any
        // end.
        MADManager.getInstance().setVideoStatus(false);
        Log.i("---video---onAdFailed-->code：" + code + ";error:" + error);
    }

    @Override
    public void onAdClose() {
        MADManager.getInstance().setVideoStatus(false);
        Log.i("---video-----onAdSkip---------");
    }


}
