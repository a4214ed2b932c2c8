/*
 * Inflates one layout into a frame that can be attached over an activity's content view and
 * removed again; show and hide can be called repeatedly because each checks whether the frame
 * already has a parent.
 */
package com.talroto.sdk.video.imp.inner;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talroto.sdk.msdk.utils.LayoutUtil;

/**
 * 悬浮在Activity内容之上的广告容器（布局 wk_ad_float_view）
 */
public class AdFloatView {
    private final Activity mActivity;
    private FrameLayout mFloatView;

    public AdFloatView(Activity activity) {
        mActivity = activity;
        try {
            mFloatView = (FrameLayout) LayoutInflater.from(activity)
                    .inflate(LayoutUtil.getIdByName("wk_ad_float_view", "layout", activity), null);
        } catch (Exception e) {
            // A failed inflation leaves the frame null; show and hide then do nothing and
            // getFloatView returns null.
            mFloatView = null;
        }
    }

    public FrameLayout getFloatView() {
        return mFloatView;
    }

    /**
     * 已显示时不重复添加（banner 刷新会再次回调 onAdReady）
     */
    public void show(int gravity) {
        if (mFloatView == null || mFloatView.getParent() != null) {
            return;
        }
        FrameLayout content = mActivity.findViewById(android.R.id.content);
        // The frame spans the full width at its content height, placed by the given gravity, for
        // example Gravity.BOTTOM to sit at the bottom of the content area.
        content.addView(mFloatView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }

    public void hide() {
        if (mFloatView != null && mFloatView.getParent() != null) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
    }
}
