/*
 * Lets the game page in a WebView request ads. The annotated entry points route position names
 * through showAd to a reward video, an interstitial or a banner, and hideBanner removes the
 * banner. Reward and interstitial outcomes return to the page by calling a global JavaScript
 * function, chosen by the entry point, with true or false. The activity and WebView are held
 * through weak references and rechecked on each use, and view changes and script calls are posted
 * to the main-thread handler.
 */
package com.talroto.sdk.demo.blumgidragon;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.video.TalrotoGGSdk;
import com.talroto.sdk.video.api.OnWkBannerAdListener;
import com.talroto.sdk.video.api.OnWkInerAdListener;
import com.talroto.sdk.video.api.OnWkRewardVideoListener;

import java.lang.ref.WeakReference;

public class HeroAdsJsBrige {
    private static final String TAG = "HeroAdsJsBrige";
    private final WeakReference<Activity> mContextRef;
    private final WeakReference<WebView> mWebViewRef;
    /**
     * Bound to the main looper. JavaScript interface methods run on a WebView background thread,
     * so banner changes and evaluateJavascript are posted through this handler.
     */
    private final Handler mHandler;

    HeroAdsJsBrige(Activity context, WebView webView) {
        mContextRef = new WeakReference<>(context);
        mWebViewRef = new WeakReference<>(webView);
        mHandler = new Handler(context.getMainLooper());
    }

    private static final String POS_VIDEO_FREE_COIN = "videofreecoin";
    private static final String POS_INTERVAL_MAIN_MENU = "intervalmainmenu";
    private static final String POS_GAME_BANNER = "gamebanner";


    /**
     * An empty position is ignored; an unknown position, or a missing or finishing activity, is
     * only logged. Otherwise the position alone picks the ad type, and callback passes through
     * unchanged.
     */
    private void showAd(String positionName, String callback) {
        if (TextUtils.isEmpty(positionName)) {
            return;
        }
        Activity activity = mContextRef.get();
        if (activity != null && !activity.isFinishing()) {
            switch (positionName) {
                case POS_VIDEO_FREE_COIN:
                    showRewardVideoAd(activity, callback);
                    break;
                case POS_INTERVAL_MAIN_MENU:
                    showInterstitialAd(activity, callback);
                    break;
                case POS_GAME_BANNER:
                    showBannerAd(activity);
                    break;
                default:
                    Log.w(TAG, "showAd: Unknown position name: " + positionName);
                    break;
            }
        } else {
            Log.w(TAG, "showAd: Activity is null or finishing");
        }
    }

    private void showBannerAd(Activity activity) {
        Log.i(TAG, "show banner");
        TalrotoGGSdk.getInstance().showBannerAd(activity, new OnWkBannerAdListener() {
            @Override
            public void onAdReady(View view) {
                // The page's banner shows in the activity's own banner container.
                mHandler.post(() -> {
                    // The activity is read again, since it may have been collected while the ad
                    // loaded; if it is gone, the banner is dropped.
                    ViewGroup container = bannerContainer();
                    if (container != null && view != null) {
                        container.removeAllViews();
                        container.addView(view);
                        // Visibility must be restored here because hideBanner sets the container
                        // to GONE.
                        container.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    private ViewGroup bannerContainer() {
        Activity activity = mContextRef.get();
        // Resolves the id from its name through LayoutUtil on every call, so it finds the frame
        // GameLoginActivity2 also fills; null once the activity is gone.
        return activity == null ? null
                : activity.findViewById(LayoutUtil.getIdByName("sim_game_ads_container", "id", activity));
    }


    @JavascriptInterface
    public void showReward(String positionName) {
        // The method picks only the result function; the position still picks the ad, so
        // showInline("videofreecoin") plays a reward video and reports to
        // window.AndroidInlineADResult.
        showAd(positionName, "window.AndroidRewardADResult");
    }

    @JavascriptInterface
    public void showInline(String positionName) {
        showAd(positionName, "window.AndroidInlineADResult");
    }

    @JavascriptInterface
    public void showBanner() {
        // No callback is passed, so banner outcomes never reach the page.
        showAd(POS_GAME_BANNER, null);
    }


    @JavascriptInterface
    public void hideBanner() {
        mHandler.post(() -> {
            ViewGroup container = bannerContainer();
            if (container != null) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
        });
    }


    private void showInterstitialAd(Activity activity, String callback) {
        TalrotoGGSdk.getInstance().showInterstitialAd(activity, new OnWkInerAdListener() {
            @Override
            public void onAdShow() {
                super.onAdShow();
                // The page gets true both when the interstitial shows and when it fails, so a
                // failure still lets the page continue.
                executeJavascript(callback, true);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                super.onAdFailed(code, msg);
                Log.e(TAG, "Interstitial ad failed: code=" + code + ", error=" + msg);
                executeJavascript(callback, true);
            }
        });
    }

    private void showRewardVideoAd(Activity activity, String callback) {
        TalrotoGGSdk.getInstance().showRewardVideoAd(activity, new OnWkRewardVideoListener() {
            @Override
            public void onAdReward(Bundle extra) {
                // Only a reward reports true, while a close or a failure reports false, so a
                // reward followed by a close calls the page once with each value.
                executeJavascript(callback, true);
            }

            @Override
            public void onAdClose() {
                super.onAdClose();
                executeJavascript(callback, false);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                super.onAdFailed(code, msg);
                Log.e(TAG, "Reward video ad failed: code=" + code + ", error=" + msg);
                if(!TextUtils.isEmpty(msg)){
                    ToastUtils.showToast(activity,msg);
                }
                executeJavascript(callback, false);
            }
        });
    }

    public void executeJavascript(String callbackName, boolean success) {
        // A banner request passes no callback name and stops here.
        if (TextUtils.isEmpty(callbackName)) {
            return;
        }
        WebView webView = mWebViewRef.get();
        Activity activity = mContextRef.get();
        if (webView != null && activity != null && !activity.isFinishing()) {
            // The boolean prints as text, so callback window.AndroidRewardADResult with success
            // true gives window.AndroidRewardADResult(true); the script runs on the main thread
            // and its result is ignored.
            String js = String.format("%s(%s)", callbackName, success);
            mHandler.post(() -> webView.evaluateJavascript(js, null));
        }
    }
}
