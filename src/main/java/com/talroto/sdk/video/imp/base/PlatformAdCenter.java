/*
 * Base for ad platform adapters: it gates every show call on an init flag and leaves the platform
 * work to subclasses. initGGSDK chains two asynchronous steps, MADManager.init and then the
 * subclass's initTargetGGSDK, and only when both succeed sets MADManager's init flag and starts
 * InnerAdManager. Each public show method checks that flag through canShow before calling its
 * showTarget counterpart; pause and destroy are forwarded to InnerAdManager.
 */
package com.talroto.sdk.video.imp.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.module.event.EventManager;
import com.talroto.sdk.video.api.IWkAdInterface;
import com.talroto.sdk.video.api.OnWkBannerAdListener;
import com.talroto.sdk.video.api.OnWkCommonAdListener;
import com.talroto.sdk.video.api.OnWkInerAdListener;
import com.talroto.sdk.video.api.OnWkInitListener;
import com.talroto.sdk.video.api.OnWkNativeTemplateAdListener;
import com.talroto.sdk.video.api.OnWkRewardVideoListener;
import com.talroto.sdk.video.api.OnWkSplashAdListener;
import com.talroto.sdk.video.imp.inner.InnerAdManager;
import com.talroto.sdk.video.mode.NativeConfig;
import com.talroto.sdk.video.mode.WkAdServerConfig;
import com.talroto.sdk.video.utils.Log;

/**
 * 广告平台基类：登录后拉取服务端广告配置，再初始化具体平台；各广告由子类的 showTargetXXX 展示
 */
public abstract class PlatformAdCenter implements IWkAdInterface {
    /**
     * Taken from MADManager at construction and replaced after MADManager.init succeeds, so values
     * from a completed init are only seen after that callback.
     */
    protected WkAdServerConfig config;

    public PlatformAdCenter(Context context) {
        this.config = MADManager.getInstance().getConfig();
    }

    public void initGGSDK(final Activity activity) {
        MADManager.getInstance().init(activity, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle v) {
                // Refreshed here because the copy taken in the constructor may predate the init
                // call.
                config = MADManager.getInstance().getConfig();
                initTargetGGSDK(activity, new OnWkInitListener() {
                    @Override
                    public void onSuccess(Bundle v) {
                        // The flag is set only after the platform init succeeds; canShow reads it,
                        // so until then every show call fails unless isSimpleAd is true.
                        MADManager.getInstance().setInit(true);
                        InnerAdManager.getInstance().afterLoginSuccess(activity);
                    }

                    @Override
                    public void onFail(int code, String error) {
                        // Failure is only logged: the init flag is not set, so later show calls
                        // report -1001.
                        Log.e("广告平台初始化失败：code:" + code + ";error:" + error);
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {
                Log.e("广告配置获取失败：code:" + code + ";error:" + error);
            }
        });
    }

    /**
     * SimpleAdSdk 不依赖服务端配置，未初始化也可展示
     */
    private boolean canShow(OnWkCommonAdListener listener) {
        if (isSimpleAd() || MADManager.getInstance().isInit()) {
            return true;
        }
        // The failure goes synchronously to the caller's listener, so a null listener would throw
        // here; the showTarget method is then not called.
        listener.onAdFailed(-1001, "广告SDK未初始化");
        return false;
    }

    @Override
    public void showSplashAd(Activity act, OnWkSplashAdListener listener) {
        if (canShow(listener)) {
            showTargetSplashAd(act, listener);
        }
    }

    @Override
    public void showBannerAd(Activity act, OnWkBannerAdListener listener) {
        if (canShow(listener)) {
            showTargetBannerAd(act, listener);
        }
    }

    @Override
    public void showInterstitialAd(Activity act, OnWkInerAdListener listener) {
        if (canShow(listener)) {
            showTargetInterstitialAd(act, listener);
        }
    }

    @Override
    public void showNativeTemplateAd(Activity act, NativeConfig adConfig, OnWkNativeTemplateAdListener listener) {
        if (canShow(listener)) {
            showTargetNativeTemplateAd(act, adConfig, listener);
        }
    }

    @Override
    public void showRewardVideoAd(Activity act, OnWkRewardVideoListener listener) {
        if (canShow(listener)) {
            // The video status is set before the subclass is asked to show the reward video, and
            // only when the gate passes.
            MADManager.getInstance().setVideoStatus(true);
            showTargetRewardVideoAd(act, listener);
        }
    }

    @Override
    public boolean isAdUser() {
        // True only when the static flag equals exactly 1; any other value means false.
        return SDKConstant.isAdUser == 1;
    }

    @Override
    public void onCltLog(Activity act, String m) {
        // Forwards the message as an event report; no init check applies here.
        EventManager.getInstance().eventReport(act, m);
    }

    @Override
    public void onApplicationCreate(Application act) {
    }

    @Override
    public void onResume(Activity act) {
    }

    @Override
    public void onPause(Activity act) {
        // Pause and destroy are forwarded to InnerAdManager; resume and application create do
        // nothing here.
        InnerAdManager.getInstance().onPause(act);
    }

    @Override
    public void onDestroy() {
        InnerAdManager.getInstance().onDestroy();
    }

    /**
     * Overriding this to return true lets a subclass show ads without the init flag.
     */
    protected boolean isSimpleAd() {
        return false;
    }

    protected abstract void initTargetGGSDK(Activity act, OnWkInitListener initListener);

    protected abstract void showTargetRewardVideoAd(Activity act, OnWkRewardVideoListener listener);

    protected abstract void showTargetSplashAd(Activity act, OnWkSplashAdListener listener);

    protected abstract void showTargetBannerAd(Activity act, OnWkBannerAdListener listener);

    protected abstract void showTargetInterstitialAd(Activity act, OnWkInerAdListener listener);

    protected abstract void showTargetNativeTemplateAd(Activity act, NativeConfig config, OnWkNativeTemplateAdListener listener);
}
