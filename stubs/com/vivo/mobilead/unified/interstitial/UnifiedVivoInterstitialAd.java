// Stand-in for vivo's ad SDK (com.vivo.mobilead), which no public registry serves: an image or video interstitial, shown full screen once ready.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StubAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd extends StubAd {
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        super(activity, params);
        this.listener = listener;
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    @Override
    protected void onLoaded() {
        listener.onAdReady();
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void showAd() {
        showFullScreen(activity, listener::onAdClick, listener::onAdClose);
        listener.onAdShow();
    }

    public void loadVideoAd() {
        loadAd();
    }

    public void showVideoAd(Activity act) {
        showFullScreen(act, listener::onAdClick, listener::onAdClose);
        listener.onAdShow();
        // Only onVideoStart is sent here, while vivo's SDK also reports play, pause, completion
        // and errors during the video.
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }
}
