/*
 * Builds every ad on the device from plain Android views and dialogs, with no network calls.
 * Initialisation succeeds at once. Rewarded video and interstitials are AlertDialogs. Splash,
 * banner and native template ads are RelativeLayouts handed to the listener through onAdReady or
 * onRender, and the caller must attach them. The splash runs a java.util.Timer countdown whose
 * ticks update its label through runOnUiThread.
 */
package com.talroto.sdk.video.imp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talroto.sdk.video.api.OnWkBannerAdListener;
import com.talroto.sdk.video.api.OnWkInerAdListener;
import com.talroto.sdk.video.api.OnWkInitListener;
import com.talroto.sdk.video.api.OnWkNativeTemplateAdListener;
import com.talroto.sdk.video.api.OnWkRewardVideoListener;
import com.talroto.sdk.video.api.OnWkSplashAdListener;
import com.talroto.sdk.video.imp.base.PlatformAdCenter;
import com.talroto.sdk.video.mode.NativeConfig;

import java.util.Timer;
import java.util.TimerTask;

public class SimpleAdSdk extends PlatformAdCenter {
    /**
     * TalrotoGGSdk finds this Context constructor by reflection, and it also calls it directly as
     * its fallback.
     */
    public SimpleAdSdk(Context context) {
        super(context);
    }

    @Override
    protected void initTargetGGSDK(Activity act, OnWkInitListener initListener) {
        // This calls onSuccess synchronously with an empty Bundle, before initTargetGGSDK returns.
        initListener.onSuccess(new Bundle());
    }


    @Override
    protected void showTargetRewardVideoAd(Activity act, OnWkRewardVideoListener listener) {
        // setCancelable(false) blocks back presses and outside taps, so only the buttons end the
        // dialog. The positive button calls onAdClose and the negative one calls onAdReward;
        // AlertDialog dismisses on either.
        AlertDialog dialog = new AlertDialog.Builder(act)
                .setTitle("益达")
                .setMessage("关心牙齿，更关心你 -_-!!")
                .setPositiveButton("跳过", (dialog1, which) -> listener.onAdClose())
                .setCancelable(false)
                .setNegativeButton("发放奖励", (dialog12, which) -> listener.onAdReward(new Bundle()))
                .create();
        dialog.show();
        // This fires synchronously right after show(), before the user can press a button.
        listener.onAdShow();
    }

    @Override
    protected void showTargetSplashAd(Activity act, OnWkSplashAdListener listener) {
        try {
            // A timer and countdown of its own for each splash, so one splash never stops another.
            final Timer splashTimer = new Timer();
            // The image fills the container, and the skip label sits on top of it at the top right
            // because it is added second.
            RelativeLayout contain = new RelativeLayout(act);
            contain.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            final TextView tTv = new TextView(act);
            // The starting text matches the task's counter value of 5, so the first update reads
            // 4.
            tTv.setText("5 s|跳过");
            tTv.setTextSize(20f);
            tTv.setTextColor(Color.WHITE);
            tTv.setBackgroundColor(Color.rgb(150, 222, 209));
            tTv.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams tTvParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tTvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            tTvParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            // These margins and paddings are raw pixels, not dp, so their size on screen changes
            // with display density.
            tTvParams.setMargins(0, 30, 30, 0);
            tTv.setPadding(30, 10, 30, 10);
            tTv.setLayoutParams(tTvParams);
            // Skipping reports onAdClose and cancels the timer, so later ticks cannot call
            // onAdTimeOver.
            tTv.setOnClickListener(v -> {
                listener.onAdClose();
                if (null != splashTimer) {
                    splashTimer.cancel();
                }
            });

            ImageView img = new ImageView(act);
            img.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The drawable is looked up by name in the host app's package. If it is missing,
            // getIdentifier returns 0 and setBackgroundResource(0) leaves the image without a
            // background instead of throwing.
            int res = act.getResources().getIdentifier("sdk_splash_port", "drawable", act.getPackageName());
            img.setBackgroundResource(res);
            img.setOnClickListener(v -> listener.onAdClick());

            contain.addView(img);
            contain.addView(tTv);
            // The splash reports onAdShow before onAdReady hands over the view.
            listener.onAdShow();
            listener.onAdReady(contain);


            // 倒计时逻辑
            // First tick after 1000 ms and then every second: 5 becomes 4, 3, 2, 1, 0, and
            // onAdTimeOver fires about 5 s after showing.
            splashTimer.schedule(new TimerTask() {
                // The counter lives in the task, and the posted lambda reads it when it runs on
                // the UI thread.
                int splashTime = 5;

                @SuppressLint("SetTextI18n")
                @Override
                public void run() {
                    splashTime = splashTime - 1;
                    // run() executes on the Timer's background thread, so the label can be changed
                    // only through runOnUiThread.
                    act.runOnUiThread(() -> tTv.setText(splashTime + " s|跳过"));
                    // 倒计时结束
                    if (splashTime <= 0) {
                        splashTimer.cancel();
                        // Both posts go to the same UI queue in order, so the label shows 0 before
                        // onAdTimeOver runs.
                        act.runOnUiThread(listener::onAdTimeOver);
                    }
                }
            }, 1000, 1000);

        } catch (Exception e) {
            e.printStackTrace();
            // Only exceptions thrown while building the views or scheduling the timer land here; a
            // tick runs later on the timer thread.
            listener.onAdFailed(-1001, "加载失败，请检查！！");
        }
    }

    @Override
    protected void showTargetBannerAd(Activity act, OnWkBannerAdListener listener) {
        try {
            RelativeLayout contain = new RelativeLayout(act);
            // The banner is full width and a fixed 150 raw pixels high.
            contain.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 150));
            contain.setBackgroundColor(Color.LTGRAY);
            final TextView close = new TextView(act);

            close.setText(" X ");
            close.setTextSize(12f);
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(Color.RED);
            close.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            closeParams.setMargins(0, 30, 30, 0);
            close.setPadding(10, 10, 10, 10);
            close.setLayoutParams(closeParams);
            // Closing takes only this banner out of its container, if it was ever attached.
            close.setOnClickListener(v -> {
                listener.onAdClose();
                if (contain.getParent() != null) {
                    ((ViewGroup) contain.getParent()).removeView(contain);
                }
            });

            contain.addView(close);

            final TextView content = new TextView(act);
            content.setText("下载拼多多，领取百亿补贴。");
            content.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams cParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            cParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            content.setLayoutParams(cParams);
            contain.addView(content);
            // A click reports onAdClick and shows a toast, but the banner stays in place.
            content.setOnClickListener(v -> {
                listener.onAdClick();
                Toast.makeText(act, "点击了banner广告", Toast.LENGTH_SHORT).show();
            });
            // The banner hands over its view before onAdShow, the reverse of the splash order.
            listener.onAdReady(contain);
            listener.onAdShow();
        } catch (Exception e) {
            // Any exception while building the views reports code -1001, the same code the other
            // view-based ads use.
            listener.onAdFailed(-1001, "加载banner失败");
        }

    }

    @Override
    protected void showTargetInterstitialAd(Activity act, OnWkInerAdListener listener) {
        // The empty negative handler still dismisses the dialog, since AlertDialog buttons dismiss
        // by default.
        Dialog dialog = new AlertDialog.Builder(act)
                .setTitle("插屏广告")
                .setMessage("这是插屏广告示例 -_-!!")
                .setNegativeButton("关闭", (dialog12, which) -> {
                })
                .create();
        dialog.show();
        listener.onAdShow();
        // Every dismissal becomes onAdClose, whether from the button, a back press or an outside
        // tap, because this dialog stays cancelable.
        dialog.setOnDismissListener(dialog1 -> listener.onAdClose());

    }

    /**
     * Converts dp to pixels using the density and rounds by adding 0.5. For example, 100 dp at
     * density 2.75 gives 275.0 + 0.5 = 275.5, which truncates to 275.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void showTargetNativeTemplateAd(Activity act, NativeConfig config, OnWkNativeTemplateAdListener listener) {
        try {
            RelativeLayout contain = new RelativeLayout(act);
            // NativeConfig width and height are treated as dp and converted with dip2px.
            contain.setLayoutParams(new RelativeLayout.LayoutParams(dip2px(act, config.getWidth()), dip2px(act, config.getHeight())));
            contain.setBackgroundColor(Color.LTGRAY);
            final TextView close = new TextView(act);

            close.setText(" X ");
            close.setTextSize(12f);
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(Color.RED);
            close.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            closeParams.setMargins(0, 30, 30, 0);
            close.setPadding(10, 10, 10, 10);
            close.setLayoutParams(closeParams);
            // Close only reports onAdClose and leaves the view attached, so removing it is up to
            // the listener.
            close.setOnClickListener(v -> {
                listener.onAdClose();
            });

            contain.addView(close);

            final TextView content = new TextView(act);
            content.setText("下载拼多多，领取百亿补贴。");
            content.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams cParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            cParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            content.setLayoutParams(cParams);
            contain.addView(content);
            content.setOnClickListener(v -> {
                listener.onAdClick();
                Toast.makeText(act, "点击了模板广告", Toast.LENGTH_SHORT).show();
            });
            // The view is handed over through onRender before onAdShow, the same order as the
            // banner.
            listener.onRender(contain);
            listener.onAdShow();
        } catch (Exception e) {
            e.printStackTrace();
            // A null config or any build error ends up here as code -1001.
            listener.onAdFailed(-1001, "加载原生模板广告失败");
        }

    }

    @Override
    protected boolean isSimpleAd() {
        return true;
    }
}
