/*
 * Each button set up in initView starts one ad request on the TalrotoGGSdk singleton, passing this
 * activity and an anonymous listener. Splash, banner and native callbacks clear their own
 * FrameLayout and place the returned view in it, so each ad kind has a separate slot. Close
 * callbacks for splash and native empty and hide those slots again. Game SDK setup is a separate
 * button that calls TalroToGameSDK.initSDK, and nothing else in the class waits on it. The
 * screen's layout is named by a string in getContentLayoutId.
 */
package com.talroto.sdk.demo;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.talroto.sdk.msdk.TalroToGameSDK;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.module.views.base.BaseActivity;
import com.talroto.sdk.video.TalrotoGGSdk;
import com.talroto.sdk.video.api.OnWkBannerAdListener;
import com.talroto.sdk.video.api.OnWkInerAdListener;
import com.talroto.sdk.video.api.OnWkNativeTemplateAdListener;
import com.talroto.sdk.video.api.OnWkRewardVideoListener;
import com.talroto.sdk.video.api.OnWkSplashAdListener;
import com.talroto.sdk.video.mode.NativeConfig;
import com.talroto.sdk.video.utils.Log;

/**
 * Demo screen that drives each ad type from its own button and writes every callback outcome to
 * the on-screen log. Only the splash ad's view is kept in a field, splashAdView, from its ready
 * callback until it ends or is skipped.
 */
public class GGMainActivity extends BaseActivity {


    /**
     * Slot for the splash ad. It is made visible on ready and hidden again by closeSplashAdView.
     */
    private FrameLayout mSplashView;
    private View splashAdView;
    private FrameLayout mBannerView;
    private FrameLayout mNativeView;

    /**
     * Every callback below writes into the three containers cached here, so they must be looked up
     * before any button can start a request.
     */
    @Override
    protected void initView() {
        findViewById(R.id.showSplashAd).setOnClickListener(view -> showSplashAd());
        findViewById(R.id.showBannerAd).setOnClickListener(view -> showBannerAd());
        findViewById(R.id.showRewardVideo).setOnClickListener(v -> showRewardVideo());
        findViewById(R.id.showInnerAd).setOnClickListener(view -> showInnerAd());
        findViewById(R.id.initAdSdk).setOnClickListener(v -> initGameSdk());
        findViewById(R.id.showNativeAd).setOnClickListener(v -> showNativeAd());
        mSplashView = findViewById(R.id.demo_splash_contain);
        mBannerView = findViewById(R.id.demo_banner_contain);
        mNativeView = findViewById(R.id.demo_native_contain);
    }


    /**
     * Both result callbacks are empty, so whether init succeeded or failed is never shown on the
     * screen or in the log.
     */
    private void initGameSdk() {
        TalroToGameSDK.getInstance().initSDK(this, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle data) {
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    private void showSplashAd() {
        // The view is shown only after onAdReady stores it. Time-over and skip both end in
        // closeSplashAdView. A failure leaves the slot as it was and only logs code and message.
        TalrotoGGSdk.getInstance().showSplashAd(this, new OnWkSplashAdListener() {


            @Override
            public void onAdReady(View view) {
                Log.d("splashad-onAdReady;");
                writeLog("闪屏广告加载完毕");
                splashAdView = view;
                showSplashAdView();

            }

            @Override
            public void onAdFailed(int code, String errorMsg) {
                Log.d("onAdFailed;code"+code+";error:"+errorMsg);
                writeLog("闪屏广告加载失败：code:" + code + ";error:" + errorMsg);
            }

            @Override
            public void onAdTimeOver() {
                writeLog("闪屏广告播放完毕");
                Log.d("splashad-onAdTimeOver;");
                closeSplashAdView();
            }


            @Override
            public void onAdClose() {
                Log.d("splashad-onAdError;");
                writeLog("onAdClose-点击跳过");
                closeSplashAdView();

            }
        });
    }

    /**
     * Clears the container before adding, because a view can only have one parent and a second
     * ready callback would otherwise stack ads. It does nothing when splashAdView is null.
     */
    private void showSplashAdView() {
        if (splashAdView != null) {
            Log.i("---------showSplashAdView-------------");
            mSplashView.setVisibility(View.VISIBLE);
            mSplashView.removeAllViews();
            mSplashView.addView(splashAdView);
        }
    }

    /**
     * Guarded on splashAdView so that the time-over and skip callbacks can both fire without error.
     * Nulling the field afterwards makes the second call a no-op.
     */
    private void closeSplashAdView() {
        Log.i("adView:" + splashAdView);
        if (splashAdView != null) {
            splashAdView.setVisibility(View.GONE);
            mSplashView.removeAllViews();
            mSplashView.setVisibility(View.GONE);
            splashAdView = null;
        }
    }

    private void showInnerAd() {
        TalrotoGGSdk.getInstance().showInterstitialAd(this, new OnWkInerAdListener() {

            // Each override calls super first, so whatever the base listener does runs before the
            // on-screen log line.
            @Override
            public void onAdShow() {
                super.onAdShow();
                writeLog("插屏广告展示中...");
            }

            @Override
            public void onAdFailed(int code, String error) {
                super.onAdFailed(code, error);
                writeLog("插屏广告加载失败：code:" + code + ";msg:" + error);
            }

            @Override
            public void onAdClose() {
                super.onAdClose();
                writeLog("插屏广告已关闭...");
            }
        });
    }

    private void showRewardVideo() {
        TalrotoGGSdk.getInstance().showRewardVideoAd(this, new OnWkRewardVideoListener() {

            @Override
            public void onAdShow() {
                super.onAdShow();
                writeLog("激励视频播放中...");
            }

            @Override
            public void onAdFailed(int code, String error) {
                super.onAdFailed(code, error);
                writeLog("激励视频广告加载失败：code:" + code + ";msg:" + error);
            }

            @Override
            public void onAdClose() {
                super.onAdClose();
                writeLog("激励视频广告关闭...");
            }

            @Override
            public void onAdReward(Bundle bundle) {
                writeLog("观看激励视频成功，发放奖励");
            }
        });
    }

    private void showBannerAd() {
        TalrotoGGSdk.getInstance().showBannerAd(this, new OnWkBannerAdListener() {
            @Override
            public void onAdReady(View adView) {
                writeLog("展示banner成功");
                // The banner's view stays out of the splashAdView field.
                mBannerView.removeAllViews();
                if (adView != null) {
                    mBannerView.addView(adView);
                }
            }

            @Override
            public void onAdShow() {
                writeLog("banner广告展示中...");
            }

            @Override
            public void onAdClose() {
                writeLog("banner广告关闭...");
            }

            @Override
            public void onAdFailed(int code, String error) {
                super.onAdFailed(code, error);
                writeLog("banner广告加载失败：code:" + code + ";msg:" + error);

            }
        });
    }

    /**
     * The template is requested at width 280 and height 180 through NativeConfig before the
     * listener is registered.
     */
    private void showNativeAd() {
        //按自己的需求设置样式
        NativeConfig nativeConfig = new NativeConfig();
        nativeConfig.setHeight(180);
        nativeConfig.setWidth(280);
        TalrotoGGSdk.getInstance().showNativeTemplateAd(this, nativeConfig, new OnWkNativeTemplateAdListener() {
            // Removing the old children before adding means a second render replaces the earlier
            // native ad instead of stacking a second one.
            @Override
            public void onRender(View adView) {
                if (mNativeView != null) {
                    mNativeView.setVisibility(View.VISIBLE);
                }
                mNativeView.removeAllViews();
                mNativeView.addView(adView);
            }

            @Override
            public void onAdClose() {
                // The child-count check makes a close with nothing rendered a no-op, so the slot's
                // visibility is only changed when an ad was actually shown.
                if (mNativeView != null && mNativeView.getChildCount() > 0) {
                    mNativeView.removeAllViews();
                    mNativeView.setVisibility(View.GONE);
                }
                writeLog("关闭了原生广告");
            }
        });
    }

    /**
     * Being public, taking a View and returning void lets a layout's android:onClick attribute
     * call this directly, as it does onCltLog.
     */
    public void idAdUser(View view) {
        writeLog("是否是广告用户：" + TalrotoGGSdk.getInstance().isAdUser());
        TalrotoGGSdk.getInstance().isAdUser();
    }

    public void onCltLog(View view) {
        TalrotoGGSdk.getInstance().onCltLog(this, "onCltLog");
    }

    /**
     * The layout is given as a name string, "sim_gg_activity", not as an R.layout id.
     */
    @Override
    protected String getContentLayoutId() {
        return "sim_gg_activity";
    }

}
