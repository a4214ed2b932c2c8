/*
 * Connects the vivo ad SDK to the PlatformAdCenter hooks for startup, reward video, splash,
 * banner, native template and interstitial ads. Each show method reads a position id from the
 * inherited config and builds AdParams from it. It then creates a vivo ad object whose listener
 * passes the SDK callbacks on to the matching Wk listener, and starts the load. Reward and
 * interstitial ads show themselves as soon as they are ready. Splash, banner and native ads
 * instead hand their view to the listener. Most show callbacks also call onReportIaa with the
 * position id used for that ad.
 */
package com.talroto.sdk.video.imp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.talroto.sdk.video.api.OnWkBannerAdListener;
import com.talroto.sdk.video.api.OnWkInerAdListener;
import com.talroto.sdk.video.api.OnWkInitListener;
import com.talroto.sdk.video.api.OnWkNativeTemplateAdListener;
import com.talroto.sdk.video.api.OnWkRewardVideoListener;
import com.talroto.sdk.video.api.OnWkSplashAdListener;
import com.talroto.sdk.video.imp.base.PlatformAdCenter;
import com.talroto.sdk.video.mode.NativeConfig;
import com.talroto.sdk.video.utils.Log;

/**
 * All position ids and the media id come from the inherited config, and this class never checks
 * them, except for the media id.
 */
public class VivoGGSDK extends PlatformAdCenter {

    /**
     * Each field holds only the latest ad of its kind. The reward video and interstitial ready
     * callbacks show the very object that loaded, even when a newer show call has replaced it.
     */
    private UnifiedVivoRewardVideoAd vivoRewardVideoAd;
    private UnifiedVivoInterstitialAd vivoInterstitialAd;
    private UnifiedVivoNativeExpressAd nativeExpressAd;
    private UnifiedVivoBannerAd vivoBannerAd;

    public VivoGGSDK(Context context) {
        super(context);
    }

    @Override
    protected void initTargetGGSDK(Activity activity, OnWkInitListener listener) {
        // A null or empty media id ends startup with -1001 before the SDK is touched, so no init
        // callback ever fires for that call.
        if(TextUtils.isEmpty(config.getMediaId())){
            listener.onFail(-1001,"vivo media 不存在。");
            return;
        }
        String mediaId = config.getMediaId();
        Log.i("mediaId:"+mediaId);
        // Because setDebug(false) is fixed here, the debug log line that follows always prints
        // false.
        VAdConfig adConfig=new VAdConfig.Builder()
                .setMediaId(mediaId)
                .setDebug(false)
                .setCustomController(new VCustomController() {
                    // Each override only returns the VCustomController default, so this controller
                    // behaves like the plain base class. Each method is the single place to turn
                    // one kind of device data access on or off.
                    @Override
                    public boolean isCanUseLocation() {
                        return super.isCanUseLocation();
                    }

                    @Override
                    public VLocation getLocation() {
                        return super.getLocation();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return super.isCanUsePhoneState();
                    }

                    @Override
                    public String getImei() {
                        return super.getImei();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return super.isCanUseWriteExternal();
                    }

                    @Override
                    public boolean isCanPersonalRecommend() {
                        return super.isCanPersonalRecommend();
                    }

                    @Override
                    public boolean isCanUseImsi() {
                        return super.isCanUseImsi();
                    }

                    @Override
                    public boolean isCanUseApplist() {
                        return super.isCanUseApplist();
                    } // 应用列表
                })
                .build();
        Log.i("当前vivo广告是否开启日志:"+adConfig.isDebug());
        // The SDK is started with the activity's Application, not the activity itself. On success
        // the listener gets an empty Bundle. On failure the SDK's own code and message are passed
        // on unchanged.
        VivoAdManager.getInstance().init(activity.getApplication(), adConfig, new VInitCallback() {
            @Override
            public void suceess() {
                Log.i("vivo 广告初始化成功！！");
                listener.onSuccess(new Bundle());
            }

            @Override
            public void failed(VivoAdError vivoAdError) {
                Log.i("vivo 广告初始化失败: code:"+vivoAdError.getCode()+";error:"+vivoAdError.getMsg());
                listener.onFail(vivoAdError.getCode(), vivoAdError.getMsg());
            }
        });
    }

    @Override
    protected void showTargetRewardVideoAd(Activity activity, OnWkRewardVideoListener listener) {
        /**
         * 激励视频广告
         */
        String rewardVideoId = config.getRewardPosId();
        // The reward position id is passed to the SDK as read, even when it is empty.
        AdParams adParams = new AdParams.Builder(rewardVideoId)
                .setFloorPrice(-1) // 广告底价
                .build();
        // The ad is kept before loadAd runs, so the null check in onAdReady never fails.
        final UnifiedVivoRewardVideoAd[] rewardVideoAd = new UnifiedVivoRewardVideoAd[1];
        vivoRewardVideoAd = rewardVideoAd[0] = new UnifiedVivoRewardVideoAd(activity, adParams, new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                // The listener hears onReady first, and then the ad is shown at once in the
                // calling activity. Callers therefore never hold a loaded ad to show later.
                listener.onReady();
                Log.w("=====111=======onAdReady==============");
                if(rewardVideoAd[0] != null){
                    rewardVideoAd[0].showAd(activity);
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.i("---------onAdFailed:"+vivoAdError.getCode()+";msg:"+vivoAdError.getMsg());
                listener.onAdFailed(vivoAdError.getCode(), vivoAdError.getMsg());
            }

            @Override
            public void onAdClick() { listener.onAdClick();}

            // Each show reports onAdShow and then onReportIaa with the reward position id, in that
            // order.
            @Override
            public void onAdShow() {listener.onAdShow(); listener.onReportIaa(activity, rewardVideoId);}

            @Override
            public void onAdClose() { listener.onAdClose();}

            // The reward is reported with an empty Bundle, so no reward data from the SDK reaches
            // the listener.
            @Override
            public void onRewardVerify() {
                listener.onAdReward(new Bundle());
            }
        });
        // At this point the field and the array slot are the same object, so loading through the
        // field loads the ad that the ready callback will show.
        vivoRewardVideoAd.loadAd();
    }

    @Override
    protected void showTargetSplashAd(Activity activity, OnWkSplashAdListener listener) {
        String splashPosId = config.getSplashPosId();
        //判断当前页面的横竖屏状态来设置开屏广告方向：横屏为2，否则为1
        int requestedOrientation = activity.getRequestedOrientation();
        // Only the exact SCREEN_ORIENTATION_LANDSCAPE value counts as landscape. That value gives
        // 1 here and a splash orientation of 2. Any other value, such as
        // SCREEN_ORIENTATION_UNSPECIFIED or reverse landscape, gives 0 and an orientation of 1.
        int landscape = (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ? 1 : 0;
        AdParams adParams = new AdParams.Builder(splashPosId)
                .setFetchTimeout(3000)
                .setSplashOrientation((landscape != 0) ? 2 : 1)
                .build();
        // The splash object is kept in no field and lives only through its own load. The ready
        // view goes to the listener, which has to place it on screen.
        new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdShow() {
                listener.onAdShow();
                listener.onReportIaa(activity, splashPosId);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                listener.onAdFailed(vivoAdError.getCode(),vivoAdError.getMsg());
            }

            @Override
            public void onAdReady(View splashView) {
                listener.onAdReady(splashView);
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            // A skip is reported as onAdClose, while running out of time goes through
            // onAdTimeOver, so callers see two different end events.
            @Override
            public void onAdSkip() {
                listener.onAdClose();
            }

            @Override
            public void onAdTimeOver() {
                listener.onAdTimeOver();
            }
        }, adParams).loadAd();
    }

    @Override
    protected void showTargetBannerAd(Activity activity, OnWkBannerAdListener listener) {
        String bannerPosId = config.getBannerPosId();
        AdParams adParams = new AdParams.Builder(bannerPosId).setRefreshIntervalSeconds(30).build();
        // The old banner is destroyed before the field is replaced. As a result, at most one
        // banner from this class keeps loading and refreshing on the 30 second interval.
        if(vivoBannerAd != null){
            vivoBannerAd.destroy();
        }
        vivoBannerAd = new UnifiedVivoBannerAd(activity, adParams, new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdShow() {listener.onAdShow(); listener.onReportIaa(activity, bannerPosId);}

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                listener.onAdFailed(vivoAdError.getCode(),vivoAdError.getMsg());
            }

            // The banner view is only handed over; adding it to a layout is up to the listener.
            @Override
            public void onAdReady(View bannerView) {
                listener.onAdReady(bannerView);
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }
        });
        vivoBannerAd.loadAd();
    }

    @Override
    protected void showTargetNativeTemplateAd(Activity activity, NativeConfig nativeConfig, OnWkNativeTemplateAdListener listener) {
        String nativeId = config.getNativeId();
        AdParams.Builder builder = new AdParams.Builder(nativeId);
        //视频广告自定义播放网络
        builder.setVideoPolicy(2);
        // The width always comes from nativeConfig. The height is set only when it is positive, so
        // a height of 0 or below is left out of the params.
        builder.setNativeExpressWidth(nativeConfig.getWidth());
        if(nativeConfig.getHeight() > 0){
            builder.setNativeExpressHegiht(nativeConfig.getHeight());
        }
        builder.setWxAppid("开发者自己的微信appid");
        nativeExpressAd = new UnifiedVivoNativeExpressAd(activity, builder.build(), new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView adView) {
                Log.i("=====VivoNativeAd========onAdReady=================");
                // A null view becomes onAdFailed with -1, so each ready callback gives the
                // listener either onRender or onAdFailed, never both.
                if(adView != null){
                    // Every media callback here is empty, so video events are not passed on to the
                    // listener.
                    adView.setMediaListener(new MediaListener() {
                        @Override
                        public void onVideoStart() {}
                        @Override
                        public void onVideoPause() {}
                        @Override
                        public void onVideoError(VivoAdError adError) {}
                        @Override
                        public void onVideoPlay() {}
                        @Override
                        public void onVideoCompletion() {}
                        @Override
                        public void onVideoCached() {}
                    });
                    listener.onRender(adView);
                }else{
                    listener.onAdFailed(-1, "没有广告view返回");
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.i("======VivoNativeAd=======onAdFailed=================");
                Log.i("原生模板广告加载失败：error:"+vivoAdError.getCode()+";msg:"+vivoAdError.getMsg());
                listener.onAdFailed(vivoAdError.getCode(),vivoAdError.getMsg());
            }

            @Override
            public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
                Log.i("=====VivoNativeAd========onAdClick=================");
                listener.onAdClick();
            }

            @Override
            public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
                Log.i("=====VivoNativeAd========onAdShow=================");
                listener.onAdShow();
                listener.onReportIaa(activity, nativeId);
            }

            @Override
            public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
                Log.i("=====VivoNativeAd========onAdClose=================");
                listener.onAdClose();
            }
        });
        nativeExpressAd.loadAd();
    }

    @Override
    protected void showTargetInterstitialAd(Activity activity, OnWkInerAdListener listener) {
        // The interstitial always starts as an image ad. The video path is reached only from that
        // ad's failure callback.
        showImageIntersAd(activity,listener);//展示插屏图片广告
    }

    private void showImageIntersAd(Activity activity, OnWkInerAdListener listener){
        /**
         *  插屏广告
         */
        String interstitialPosId = config.getInterstitialPosId();
        AdParams adParams = new AdParams.Builder(interstitialPosId).build();
        final UnifiedVivoInterstitialAd[] interstitialAd = new UnifiedVivoInterstitialAd[1];
        vivoInterstitialAd = interstitialAd[0] = new UnifiedVivoInterstitialAd(activity, adParams, new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                if(interstitialAd[0] != null){
                    interstitialAd[0].showAd();
                }
            }

            // The same listener is passed on to the video path, so after the switch it gets the
            // video ad's events. The image ad's failure itself is not reported to it.
            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                // 返回码为40120008时改为加载视频插屏广告
                if(vivoAdError.getCode() == 40120008){
                    //视频插屏广告
                    showInnerVideoAd(activity,listener);
                }else{
                    listener.onAdFailed(vivoAdError.getCode(), vivoAdError.getMsg());
                }
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
                listener.onReportIaa(activity, interstitialPosId);
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }

        });
        vivoInterstitialAd.loadAd();
    }

    private void showInnerVideoAd(Activity activity, OnWkInerAdListener listener) {
        /**
         * 强制通过intersition 展示视频广告
         */
        AdParams adParams = new AdParams.Builder("YOUR_INTERSTITIAL_VIDEO_POS_ID").build();
        final UnifiedVivoInterstitialAd[] videoAd = new UnifiedVivoInterstitialAd[1];
        // Assigning the field here makes it point to the video ad instead of the image ad that
        // failed.
        vivoInterstitialAd = videoAd[0] = new UnifiedVivoInterstitialAd(activity, adParams, new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                if(videoAd[0] != null){
                    videoAd[0].showVideoAd(activity);
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                listener.onAdFailed(vivoAdError.getCode(), vivoAdError.getMsg());
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            // Only onAdShow is passed on here, with no onReportIaa call after it.
            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }

        });
        // The media listener is set before loadVideoAd, so playback errors from this load reach
        // it. Such an error goes to the listener as onAdFailed, which may come after onAdShow has
        // already fired.
        vivoInterstitialAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                listener.onAdFailed(vivoAdError.getCode(), vivoAdError.getMsg());
            }

            @Override
            public void onVideoPlay() {
            }

            @Override
            public void onVideoCompletion() {
            }

            @Override
            public void onVideoCached() {
            }
        });
        // Video interstitials use loadVideoAd and then showVideoAd(activity), not the loadAd and
        // showAd pair used by the image path.
        vivoInterstitialAd.loadVideoAd();
    }

}
