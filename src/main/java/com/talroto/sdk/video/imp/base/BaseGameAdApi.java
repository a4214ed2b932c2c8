/*
 * Forwards a game's ad calls to a platform-specific PlatformAdCenter that a subclass supplies
 * through getPlatform. onApplicationCreate must run first. It stores the platform in mPlatform,
 * lets the platform initialise, and registers activity lifecycle callbacks. Those callbacks pass
 * resume, pause and destroy on to the platform and count started activities to detect a return
 * from the background. Each later entry point checks its arguments and mPlatform, and when any of
 * them is null it logs and returns without effect; otherwise it delegates to the platform, with
 * the banner path asking getPlatform afresh.
 */
package com.talroto.sdk.video.imp.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.talroto.sdk.video.api.IWkAdInterface;
import com.talroto.sdk.video.api.OnWkBannerAdListener;
import com.talroto.sdk.video.api.OnWkInerAdListener;
import com.talroto.sdk.video.api.OnWkNativeTemplateAdListener;
import com.talroto.sdk.video.api.OnWkRewardVideoListener;
import com.talroto.sdk.video.api.OnWkSplashAdListener;
import com.talroto.sdk.video.imp.inner.InnerAdManager;
import com.talroto.sdk.video.mode.NativeConfig;
import com.talroto.sdk.video.utils.Log;

/**
 *  基本广告平台对接方法
 */
public abstract class BaseGameAdApi {
    /**
     *  所属广告平台
     */
    public PlatformAdCenter mPlatform;

    /**
     * 获取广告平台对象
     * @return PlatformAdCenter
     */
    public abstract PlatformAdCenter getPlatform(Context context);

    /**
     *
     * @param application 游戏的 Application对象
     */
    public void onApplicationCreate(Application application) {
        // getPlatform is called with the Application as Context, and the result becomes the shared
        // platform used by every later call except the banner.
        mPlatform = getPlatform(application);

        if(mPlatform == null){
            // Throwing here means no lifecycle callbacks get registered and mPlatform stays null,
            // so every later entry point only logs and returns.
            throw new RuntimeException("广告平台不存在！！");
        }

        mPlatform.onApplicationCreate(application);
        // Each call to onApplicationCreate registers another callback object, so a second call
        // would double the activity counting and the platform's resume, pause and destroy calls.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // mFinalCount goes from 0 to 1 only when the first activity becomes visible, which
                // happens both at cold launch and on returning from home, so InnerAdManager is
                // told the app came back in both cases.
                mFinalCount++;
                if (mFinalCount == 1) {
                    Log.e("从后台回到前台");
                    InnerAdManager.getInstance().backAppFromHome(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (mPlatform != null) {
                    mPlatform.onResume(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (mPlatform != null) {
                    mPlatform.onPause(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // When switching between two activities, Android starts the new one before
                // stopping the old one (count 1 → 2 → 1), so the count reaches 0 only when no
                // activity is visible.
                mFinalCount--;
                //如果mFinalCount ==0，说明是前台到后台
                if (mFinalCount == 0) {

                    Log.e("从前台回到了后台");
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // This runs for every destroyed activity, not only the last one, so the platform's
                // onDestroy can be called several times per process.
                if (mPlatform != null) {
                    mPlatform.onDestroy();
                }

            }
        });

    }

    /**
     * 初始化广告SDK
     * @param activity
     */
    public void initGGSDK(final Activity activity) {
        // A null mPlatform here means onApplicationCreate was not called or threw; the method then
        // only logs, and no error reaches the caller.
        if(activity == null || mPlatform == null){
            Log.e("activity:"+activity);
            Log.e("mPlatform:"+mPlatform);
            Log.e("请确认游戏的Application的oncreate方法中，是否调用了我方广告SDK的onApplicationCreate()方法！！！");
            return;
        }
        mPlatform.initGGSDK(activity);

    }

    /**
     * 显示开屏广告
     * @param activity
     * @param onWkSplashAdListener
     */
    public void showSplashAd(Activity activity, OnWkSplashAdListener onWkSplashAdListener) {
        if(activity == null || onWkSplashAdListener == null || mPlatform == null){
            Log.e("activity:"+activity);
            Log.e("listener:"+onWkSplashAdListener);
            Log.e("mPlatform:"+mPlatform);
            Log.e("请确认游戏的Application的oncreate方法中，是否调用了我方广告SDK的onApplicationCreate()方法！！！");
            return;
        }
        mPlatform.showSplashAd(activity,onWkSplashAdListener);

    }

    public void showBannerAd(Activity activity, OnWkBannerAdListener onWkBannerAdListener) {
        if(activity == null || onWkBannerAdListener == null || mPlatform == null){
            Log.e("activity:"+activity);
            Log.e("listener:"+onWkBannerAdListener);
            Log.e("mPlatform:"+mPlatform);
            Log.e("请确认游戏的Application的oncreate方法中，是否调用了我方广告SDK的onApplicationCreate()方法！！！");
            return;
        }
        // This local is not the field: it asks getPlatform again with the activity as Context, so
        // the banner may go through a different instance than the other ad types.
        IWkAdInterface platform = getPlatform(activity);
        platform.showBannerAd(activity,onWkBannerAdListener);
    }

    /**
     * 显示插屏广告
     * @param activity
     * @param onWkInerAdListener
     */
    public void showInterstitialAd(Activity activity, OnWkInerAdListener onWkInerAdListener) {
        if(activity == null || onWkInerAdListener == null || mPlatform == null){
            Log.e("activity:"+activity);
            Log.e("listener:"+onWkInerAdListener);
            Log.e("mPlatform:"+mPlatform);
            Log.e("请确认游戏的Application的oncreate方法中，是否调用了我方广告SDK的onApplicationCreate()方法！！！");
            return;
        }
        mPlatform.showInterstitialAd(activity,onWkInerAdListener);

    }

    public void showNativeTemplateAd(Activity activity, NativeConfig nativeConfig, OnWkNativeTemplateAdListener onWkNativeTemplateAdListener) {
        // nativeConfig is not checked and is passed through to the platform even when it is null.
        if(activity == null || onWkNativeTemplateAdListener == null || mPlatform == null){
            Log.e("activity:"+activity);
            Log.e("listener:"+onWkNativeTemplateAdListener);
            Log.e("mPlatform:"+mPlatform);
            Log.e("请确认游戏的Application的oncreate方法中，是否调用了我方广告SDK的onApplicationCreate()方法！！！");
            return;
        }
        mPlatform.showNativeTemplateAd(activity,nativeConfig,onWkNativeTemplateAdListener);
    }


    /**
     * 显示激励视频广告
     * @param activity
     * @param onWkRewardVideoListener
     */
    public void showRewardVideoAd(Activity activity, OnWkRewardVideoListener onWkRewardVideoListener) {
        if(activity == null || onWkRewardVideoListener == null || mPlatform == null){
            Log.e("activity:"+activity);
            Log.e("listener:"+onWkRewardVideoListener);
            Log.e("mPlatform:"+mPlatform);
            Log.e("请确认游戏的Application的oncreate方法中，是否调用了我方广告SDK的onApplicationCreate()方法！！！");
            return;
        }
        mPlatform.showRewardVideoAd(activity,onWkRewardVideoListener);

    }

    public boolean isAdUser(){
        if(mPlatform == null){
            Log.e("mPlatform:"+mPlatform);
            Log.e("请确认游戏的Application的oncreate方法中，是否调用了我方广告SDK的onApplicationCreate()方法！！！");
            return false;
        }
        // The platform is asked twice, once for the log line and once for the return value.
        Log.i("是否是广告用户："+mPlatform.isAdUser());
        return  mPlatform.isAdUser();
    }

    public void onCltLog(Activity activity,String s){
        // A null activity also stops the call, but only mPlatform is written to the log.
        if(activity == null || mPlatform == null){
            Log.e("mPlatform:"+mPlatform);
            Log.e("请确认游戏的Application的oncreate方法中，是否调用了我方广告SDK的onApplicationCreate()方法！！！");
            return;
        }
        mPlatform.onCltLog(activity,s);
    }



    /**
     * Does nothing; platform teardown runs from onActivityDestroyed in the registered callbacks
     * instead.
     */
    @Deprecated
    public void onDestroy(){

    }

    /**
     * The number of activities between onStart and onStop, starting at 0; it is changed only by
     * the lifecycle callbacks, which Android calls on the main thread.
     */
    private int mFinalCount;
}
