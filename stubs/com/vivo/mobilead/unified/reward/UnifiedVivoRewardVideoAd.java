// Stand-in for vivo's ad SDK (com.vivo.mobilead), which no public registry serves: a rewarded video; the reward comes once the placeholder "video" has played VIDEO_MILLIS, closing earlier gives none.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StubAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoRewardVideoAd extends StubAd {
    public static final long VIDEO_MILLIS = 3000;
    private final UnifiedVivoRewardVideoAdListener listener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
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

    public void showAd(Activity act) {
        Runnable reward = listener::onRewardVerify;
        showFullScreen(act, listener::onAdClick, () -> {
            handler.removeCallbacks(reward);
            listener.onAdClose();
        });
        listener.onAdShow();
        handler.postDelayed(reward, VIDEO_MILLIS);
    }
}
