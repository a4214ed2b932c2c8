/*
 * Loads a floating icon ad for a given position and shows it in the same activity as soon as it is
 * ready. One field holds the live ad, and each new load destroys the one before it. Every listener
 * callback only writes to the log, so callers never learn of a show, click, close or failure.
 */
package com.talroto.sdk.video.imp;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.talroto.sdk.video.utils.Log;

public class VivoIconAd {

    public static final String TAG = "VivoIconAd";
    private UnifiedVivoFloatIconAd vivoFloatIconAd;


    public void showIconAd(final Activity act,String posId){
        AdParams adParams = new AdParams.Builder(posId).build();
        // Destroys any earlier icon ad first, so only one stays live.
        onDestroy();
        vivoFloatIconAd = new UnifiedVivoFloatIconAd(act, adParams, new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdShow() {
                Log.i("======icon=========onAdShow===========");
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.i("======icon=========onAdFailed===========");
                Log.i("======>code:"+vivoAdError.getCode()+";errorMsg:"+vivoAdError.getMsg());
            }

            @Override
            public void onAdReady() {
                Log.i("======icon=========onAdReady===========");
                // The ad is shown through the field, not through the object this listener belongs
                // to. If a newer load has replaced the field by then, the newer ad is the one
                // shown.
                showAd(act);
            }

            @Override
            public void onAdClick() {
                Log.i("======icon=========onAdClick===========");
            }

            @Override
            public void onAdClose() {
                Log.i("======icon=========onAdClose===========");
            }
        });
        vivoFloatIconAd.loadAd();
    }

    protected void showAd(Activity act){
        if(vivoFloatIconAd != null){
            vivoFloatIconAd.showAd(act);
        }
    }

    /**
     * Destroys the live icon ad, and does nothing if no load has started.
     */
    protected void onDestroy() {
        if(vivoFloatIconAd != null){
            vivoFloatIconAd.destroy();
        }
    }
}
