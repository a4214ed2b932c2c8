// Stand-in for vivo's ad SDK (com.vivo.mobilead), which no public registry serves: the view of a native template ad.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

public class VivoNativeExpressView extends FrameLayout {
    public VivoNativeExpressView(Context context) {
        super(context);
    }

    /** The placeholder plays no video, so it has no video events to send. */
    public void setMediaListener(MediaListener mediaListener) {
    }
}
