/*
 * Declares the ad contract: one show call per ad format, each paired with its own listener type.
 * It also has lifecycle hooks for application creation, pause, resume and destroy, a logging hook
 * taking an Activity and a message, and a check for whether the user sees ads.
 */
package com.talroto.sdk.video.api;

import android.app.Activity;
import android.app.Application;

import com.talroto.sdk.video.mode.NativeConfig;

public interface IWkAdInterface {
    void showBannerAd(Activity act, OnWkBannerAdListener listener);

    /**
     * 原生的模板广告
     *
     * @param act      act
     * @param adConfig adConfig
     * @param listener listener
     */
    void showNativeTemplateAd(Activity act, NativeConfig adConfig, OnWkNativeTemplateAdListener listener);

    void showInterstitialAd(Activity act, OnWkInerAdListener listener);

    void showRewardVideoAd(Activity act, OnWkRewardVideoListener listener);

    void showSplashAd(Activity act, OnWkSplashAdListener listener);

    void onApplicationCreate(Application act);

    void onPause(Activity act);

    void onResume(Activity act);

    void onDestroy();

    void onCltLog(Activity act, String m);

    boolean isAdUser();
}
