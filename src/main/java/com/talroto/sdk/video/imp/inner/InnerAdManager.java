/*
 * Shows the SDK's ads on an activity: reward videos, a splash dialog, a top banner and a bottom
 * native template in floating views, and the user float ball. After login, afterLoginSuccess
 * starts a repeating timer that keeps bringing up reward videos, places the banner, native ad and
 * ball as the server config allows, then plays the configured number of startup videos one after
 * another. The singleton keeps the timer and splash dialog between calls, so onDestroy must run to
 * cancel the timer. backAppFromHome can show another video when the app returns to the foreground.
 */
package com.talroto.sdk.video.imp.inner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.video.TalrotoGGSdk;
import com.talroto.sdk.video.api.OnWkBannerAdListener;
import com.talroto.sdk.video.api.OnWkNativeTemplateAdListener;
import com.talroto.sdk.video.api.OnWkRewardVideoListener;
import com.talroto.sdk.video.api.OnWkSplashAdListener;
import com.talroto.sdk.video.imp.base.MADManager;
import com.talroto.sdk.video.mode.NativeConfig;
import com.talroto.sdk.video.mode.WkAdServerConfig;
import com.talroto.sdk.video.utils.Log;
import com.talroto.sdk.video.view.SplashDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 *  home 键拉起激励视频 管理类
 * 
 */
public class InnerAdManager {
    /**
     * Monitor for the double-checked creation in getInstance; it is an empty array that only
     * serves as a lock object.
     */
    public static byte[] lock = new byte[0];
    private static InnerAdManager instance;
    private Timer mTimer;
    private SplashDialog splashDialog;

    public static InnerAdManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new InnerAdManager();
                }
            }
        }
        return instance;
    }

    public void afterLoginSuccess(Activity activity) {
        try {
            final WkAdServerConfig config = MADManager.getInstance().getConfig();

            // Returns only when the media id is empty and MADManager is not initialised; a null
            // config throws here and lands in the catch below.
            if (TextUtils.isEmpty(config.getMediaId()) && !MADManager.getInstance().isInit()) {
                return;
            }

            //-start 倒计时
            startAdInterval(activity);

            if (!TextUtils.isEmpty(config.getBannerPosId()) && config.isShow_banner_ad()) {
                showBannerAd(activity);
            }

            if (!TextUtils.isEmpty(config.getNativeId()) && config.isShow_custom_ad()) {
                showNativeAd(activity);
            }
            WkAdServerConfig.Ball ball = config.getBall();

            if (ball != null && ball.getFlag() == 1) {
                UserFloatView.getInstance().show(activity);
            }

            // Runs last, after the timer and floating views are set up, so the startup videos play
            // over the finished layout.
            dealSuccessInit(activity, config.getInit_ad_time());

        } catch (Exception e) {
            Log.e("初始化展示广告代码报错了");
        }
    }

    /**
     * 激励视频
     */
    public void showVideoAd(Activity activity, SDKResultListener listener) {
        if (!MADManager.getInstance().isInit()) {
            Log.e("============未初始化================");
            return;
        }
        // Turns the SDK callbacks into SDKResultListener results: reward gives onSuccess with an
        // empty Bundle, close gives onFail(-1) and failure passes its code on. A watched video can
        // therefore report success and then failure, and a null listener just shows the ad.
        TalrotoGGSdk.getInstance().showRewardVideoAd(activity, new OnWkRewardVideoListener() {
            @Override
            public void onAdReward(Bundle extra) {
                if (listener != null) {
                    listener.onSuccess(new Bundle());
                }
            }

            @Override
            public void onAdClose() {
                super.onAdClose();
                if (listener != null) {
                    listener.onFail(-1, "跳过广告");
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {
                super.onAdFailed(code, msg);
                if (listener != null) {
                    listener.onFail(code, msg);
                }
            }
        });
    }


    public void showSplashAd(Activity activity) {

        if (!MADManager.getInstance().isInit()) {
            Log.i("==========showSplashAd======未初始化=======");
            return;
        }
        TalrotoGGSdk.getInstance().showSplashAd(activity, new OnWkSplashAdListener() {
            @Override
            public void onAdReady(View view) {
                // A second ready view is dropped while a dialog is still up, so only one splash
                // dialog exists at a time.
                if (splashDialog != null && splashDialog.isShowing()) {
                    return;
                }
                splashDialog = new SplashDialog(activity, view);
                splashDialog.show();
            }

            @Override
            public void onAdTimeOver() {
                // Time-out and close both dismiss the dialog and clear the field, so the next
                // onAdReady can open a new one.
                if (splashDialog != null) {
                    splashDialog.dismiss();
                    splashDialog = null;
                }
            }

            @Override
            public void onAdClose() {
                super.onAdClose();
                if (splashDialog != null) {
                    splashDialog.dismiss();
                    splashDialog = null;
                }
            }
        });

    }

    //处理初始化完成过后，需要播放广告的次数
    private void dealSuccessInit(Activity activity, int num) {
        Log.i("还有" + num + "次广告播放~");
        // Ends the chain; with num 2, the first video's callback calls this with 1, the second's
        // with 0, so exactly two play in turn. If showVideoAd returns early because the SDK is not
        // initialised, no callback comes and the chain stops.
        if (num <= 0) {
            return;
        }
        showVideoAd(activity, new SDKResultListener() {
            // A watched video reports the reward and then the close: only the first goes on.
            private boolean goneOn;

            @Override
            public void onSuccess(Bundle extra) {
                if (!goneOn) {
                    goneOn = true;
                    dealSuccessInit(activity, num - 1);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (!goneOn) {
                    goneOn = true;
                    dealSuccessInit(activity, num - 1);
                }
            }
        });
    }

    public void onDestroy() {
        stopAdInterval();
    }

    /**
     * 启动激励视频广告间隔拉取
     */
    private void startAdInterval(final Activity act) {

        // The config's interval is in seconds; zero, negative or a missing config leaves time at 0
        // and no timer is scheduled.
        int time = 0;
        WkAdServerConfig config = MADManager.getInstance().getConfig();
        if (config != null && config.getInterval_ad() > 0) {
            time = config.getInterval_ad();
        }
        // Cancels any earlier timer before the check, so repeated logins never stack timers, and a
        // zero interval also turns the old one off.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (time <= 0) {
            return;
        }

        Log.i("【开始广告倒计时】-倒计时【" + time + "】秒之后拉起广告.");

        // For an interval of 60 the first video comes after 60000 ms and then every 60000 ms,
        // until stopAdInterval cancels it.
        final int period = time * 1000;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.i("倒计时结束，拉起激励视频广告....");
                // TimerTask runs on the Timer's own thread, so the ad is posted to the UI thread;
                // the task keeps a reference to act until the timer is cancelled.
                act.runOnUiThread(() -> InnerAdManager.getInstance().showVideoAd(act, null));
            }
        }, period, period);

    }

    /**
     * 停止广告间隔拉取
     */
    private void stopAdInterval() {
        Log.i("【停止广告倒计时】...");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
    
    public void showNativeAd(final Activity activity, final FrameLayout mainView, NativeConfig config) {
        TalrotoGGSdk.getInstance().showNativeTemplateAd(activity, config, new OnWkNativeTemplateAdListener() {
            @Override
            public void onRender(View view) {
                // Clears the container first, so a repeated render replaces the old ad instead of
                // stacking a second one.
                mainView.removeAllViews();
                mainView.setVisibility(View.VISIBLE);
                mainView.addView(view);
            }
            @Override
            public void onAdClose() {
                
            }
        });
    }

    /**
     * 原生模板广告
     */
    public void showNativeAd(final Activity activity) {
        // A new float view is made on every call; only the listener below keeps a reference to it.
        final AdFloatView adFloatView = new AdFloatView(activity);
        //动态获取宽度
        DisplayMetrics dm = new DisplayMetrics();
        // The real metrics include system bars, so the ad is asked for at the full physical screen
        // width.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int width = dm.widthPixels;

        NativeConfig config = new NativeConfig();
        config.setWidth(width);

        TalrotoGGSdk.getInstance().showNativeTemplateAd(activity, config, new OnWkNativeTemplateAdListener() {
            @Override
            public void onRender(View view) {
                FrameLayout mainView = adFloatView.getFloatView();
                if (mainView == null) {
                    return;
                }
                mainView.removeAllViews();
                // The ad is 100 dp high, for example 300 px at density 3, and spans the float
                // view's width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        dip2px(activity, 100f));
                mainView.addView(view, params);
                adFloatView.show(Gravity.START|Gravity.BOTTOM);
            }
            @Override
            public void onAdClose() {
                adFloatView.hide();
            }
        });
    }

    private int dip2px(Context context, float dpValue) {
        // Truncates without rounding: 100 dp at density 2.75 gives 275 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }

    /**
     * banner 广告
     */
    public void showBannerAd(final Activity act) {
        final AdFloatView adFloatView = new AdFloatView(act);
        TalrotoGGSdk.getInstance().showBannerAd(act, new OnWkBannerAdListener() {
            @Override
            public void onAdReady(View view) {
                FrameLayout mainView = adFloatView.getFloatView();
                if (mainView == null) {
                    return;
                }
                mainView.removeAllViews();
                mainView.addView(view);
                adFloatView.show(Gravity.TOP|Gravity.START);
            }
            @Override
            public void onAdClose() {
                super.onAdClose();
                adFloatView.hide();
            }
        });
    }

    /**
     * 应用从后台回到前台，进行相关处理
     */
    public void backAppFromHome(Activity activity) {

        if (!MADManager.getInstance().isInit()) {
            return;
        }

        // Skips when a video is already on screen, so returning to the app never queues a second
        // one over it.
        if (MADManager.getInstance().isVideoAdShowing()) {
            return;
        }

        WkAdServerConfig config = MADManager.getInstance().getConfig();

        if (config != null && config.isOn_show_ad()) {
            showVideoAd(activity, null);
        }
    }

    public void onPause(Activity activity){

    }

}
