// Stand-in for vivo's ad SDK (com.vivo.mobilead), which no public registry serves: a splash; its view goes to onAdReady, then it ends by skip or after SHOW_MILLIS.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StubAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoSplashAd extends StubAd {
    public static final long SHOW_MILLIS = 5000;
    private final UnifiedVivoSplashAdListener listener;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        super(activity, params);
        this.listener = listener;
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    @Override
    protected void onLoaded() {
        Runnable timeOver = listener::onAdTimeOver;
        listener.onAdReady(placeholder(new FrameLayout(activity), "跳过", listener::onAdClick, () -> {
            handler.removeCallbacks(timeOver);
            listener.onAdSkip();
        }));
        listener.onAdShow();
        handler.postDelayed(timeOver, SHOW_MILLIS);
    }
}
