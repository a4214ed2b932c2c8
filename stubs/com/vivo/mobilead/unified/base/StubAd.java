// Stand-in for vivo's ad SDK (com.vivo.mobilead), which no public registry serves: what its ad classes share (this class is the stand-in's own).
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.manager.VivoAdManager;

public abstract class StubAd {
    protected final Activity activity;
    protected final AdParams params;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected StubAd(Activity activity, AdParams params) {
        this.activity = activity;
        this.params = params;
    }

    /** Loads on the main thread: fails before init or without a position id, else the ad is ready. */
    public void loadAd() {
        handler.post(() -> {
            VivoAdError error = VivoAdManager.getInstance().checkLoad(params);
            if (error != null) {
                onLoadFailed(error);
            } else {
                onLoaded();
            }
        });
    }

    protected abstract void onLoadFailed(VivoAdError error);

    protected abstract void onLoaded();

    /** Fills root with a plain placeholder ad: a coloured block naming the position (click) and a close mark. */
    protected <T extends FrameLayout> T placeholder(T root, String closeText, Runnable onClick, Runnable onClose) {
        TextView content = new TextView(activity);
        content.setText("vivo ad " + params.getPositionId());
        content.setTextColor(Color.WHITE);
        content.setBackgroundColor(Color.rgb(60, 110, 200));
        content.setGravity(Gravity.CENTER);
        content.setMinHeight(120);
        content.setOnClickListener(v -> onClick.run());
        root.addView(content, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(activity);
        close.setText(closeText);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setPadding(16, 8, 16, 8);
        close.setOnClickListener(v -> onClose.run());
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return root;
    }

    /** Shows a full-screen placeholder (interstitial and video ads); its close mark dismisses it first. */
    protected void showFullScreen(Activity act, Runnable onClick, Runnable onClose) {
        Dialog dialog = new Dialog(act, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(placeholder(new FrameLayout(act), "关闭", onClick, () -> {
            dialog.dismiss();
            onClose.run();
        }), new ViewGroup.LayoutParams(-1, -1));
        dialog.show();
    }
}
