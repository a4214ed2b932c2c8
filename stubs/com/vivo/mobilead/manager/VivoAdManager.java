// Stand-in for vivo's ad SDK (com.vivo.mobilead), which no public registry serves: the SDK's init; ads load only after a successful init.
package com.vivo.mobilead.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private String mediaId;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(config.getMediaId())) {
                callback.failed(new VivoAdError(1001, "media id is empty"));
                return;
            }
            mediaId = config.getMediaId();
            callback.suceess();
        });
    }

    /** Why an ad with these params cannot load, or null when it can. */
    public VivoAdError checkLoad(AdParams params) {
        if (mediaId == null) {
            return new VivoAdError(1002, "sdk not initialised");
        }
        if (TextUtils.isEmpty(params.getPositionId())) {
            return new VivoAdError(1003, "position id is empty");
        }
        return null;
    }
}
