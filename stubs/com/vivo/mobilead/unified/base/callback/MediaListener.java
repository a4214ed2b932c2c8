// Stand-in for vivo's ad SDK (com.vivo.mobilead), which no public registry serves: video playback events of an ad.
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface MediaListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoError(VivoAdError error);

    void onVideoPlay();

    void onVideoCompletion();

    void onVideoCached();
}
