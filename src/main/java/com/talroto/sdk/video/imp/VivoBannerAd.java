/*
 * Wraps the vivo unified banner SDK around a FrameLayout supplied by the caller. showBannerAd
 * reads the banner position id from MADManager's config, destroys any earlier banner, and creates
 * a new one with a 30-second refresh interval. It then starts loading. The callbacks fill the
 * container when an ad view arrives, and they empty and hide it on close.
 */
package com.talroto.sdk.video.imp;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.talroto.sdk.video.imp.base.MADManager;
import com.talroto.sdk.video.utils.Log;

public class VivoBannerAd {
    public static final String TAG = "VivoBannerAd";
    /**
     * This holds the banner most recently created by showBannerAd; each new call replaces it after
     * destroying the old one.
     */
    private UnifiedVivoBannerAd vivoBannerAd;

    protected void showBannerAd(Activity activity, FrameLayout bannerView) {
        String bannerPosId = MADManager.getInstance().getConfig().getBannerPosId();
        // The SDK refreshes the banner every 30 seconds using this position id.
        AdParams adParams = new AdParams.Builder(bannerPosId)
                .setRefreshIntervalSeconds(30)
                .build();
        // Destroying before creating releases the previous banner, so only the new one feeds
        // bannerView.
        destroy();
        vivoBannerAd = new UnifiedVivoBannerAd(activity, adParams, new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                // A load failure is only logged, and bannerView keeps its current content and
                // visibility.
                Log.i("vivo banner广告加载失败:code:" +
                        vivoAdError.getCode() +
                        ",msg:" + vivoAdError.getMsg());
            }

            @Override
            public void onAdReady(View adView) {
                Log.i("vivo banner广告接收完毕");
                // Clearing first keeps the container to a single ad view even if onAdReady fires
                // more than once.
                bannerView.removeAllViews();
                bannerView.setVisibility(View.VISIBLE);
                bannerView.addView(adView);
            }

            @Override
            public void onAdClose() {
                // Closing destroys the banner and then hides the container with GONE, so it takes
                // no layout space until the next ad arrives.
                destroy();
                bannerView.removeAllViews();
                bannerView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick() {
            }
        });
        vivoBannerAd.loadAd();
    }

    /**
     * This does nothing when no banner has been created yet.
     */
    private void destroy() {
        if (vivoBannerAd != null) {
            vivoBannerAd.destroy();
        }
    }

}
