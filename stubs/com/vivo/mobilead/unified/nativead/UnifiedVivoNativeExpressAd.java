// Stand-in for vivo's ad SDK (com.vivo.mobilead), which no public registry serves: a native template ad of the requested size (dp), handed over in onAdReady.
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StubAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoNativeExpressAd extends StubAd {
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        super(activity, params);
        this.listener = listener;
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    @Override
    protected void onLoaded() {
        float density = activity.getResources().getDisplayMetrics().density;
        VivoNativeExpressView view = new VivoNativeExpressView(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams((int) (params.getNativeExpressWidth() * density),
                params.getNativeExpressHeight() > 0 ? (int) (params.getNativeExpressHeight() * density) : -2));
        placeholder(view, "X", () -> listener.onAdClick(view), () -> listener.onAdClose(view));
        listener.onAdReady(view);
        listener.onAdShow(view);
    }
}
