/*
 * Loads a native express ad with a fixed position id and a width of 120, then puts the returned
 * view into a FrameLayout the caller supplies. The ready callback goes to showAd, which replaces
 * whatever the container held and makes it visible. The close callback hides the container again.
 * Failures, clicks and shows are only logged, so the caller gets no signal beyond the container's
 * visibility.
 */
package com.talroto.sdk.video.imp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.talroto.sdk.video.utils.Log;

public class VivoNativeAd {

    private UnifiedVivoNativeExpressAd nativeExpressAd;

    /**
     * The listener keeps the container and uses it again on ready and on close, well after this
     * method returns.
     */
    public void showNativeAd(Activity activity,FrameLayout container){
        AdParams.Builder builder = new AdParams.Builder("YOUR_NATIVE_POS_ID");

        //视频广告自定义播放网络
        builder.setVideoPolicy(2);
        //dp
        builder.setNativeExpressWidth(120);

        builder.setWxAppid("开发者自己的微信appid");
        nativeExpressAd = new UnifiedVivoNativeExpressAd(activity, builder.build(), new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView adView) {
                Log.i("=====VivoNativeAd========onAdReady=================");
                //加载成功,返回一个view对象
                showAd(adView,container);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.i("======VivoNativeAd=======onAdFailed=================");
                Log.i("原生模板广告加载失败：error:"+vivoAdError.getCode()+";msg:"+vivoAdError.getMsg());
            }

            @Override
            public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
                Log.i("=====VivoNativeAd========onAdClick=================");
            }

            @Override
            public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
                Log.i("=====VivoNativeAd========onAdShow=================");
            }

            @Override
            public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
                Log.i("=====VivoNativeAd========onAdClose=================");
                // Closing only hides the container. The ad view stays inside it until the next
                // successful load removes it.
                container.setVisibility(View.GONE);
            }
        });
        nativeExpressAd.loadAd();
    }

    /**
     * A null view is ignored, so the container keeps its earlier content and visibility.
     */
    private void showAd(VivoNativeExpressView view, FrameLayout container){
        if(view != null){
            // Every media callback is empty, so video playback events are dropped.
            view.setMediaListener(new MediaListener() {
                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoError(VivoAdError adError) {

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
            // Old children are removed first, so repeated loads never stack several ads in the
            // container. The new view is then added with wrap_content in both directions.
            container.removeAllViews();
            container.setVisibility(View.VISIBLE);
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
