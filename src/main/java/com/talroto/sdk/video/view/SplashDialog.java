/*
 * Shows the given view in a fullscreen dialog without a title; back and outside touches cannot
 * cancel it, so the caller has to dismiss it.
 */
package com.talroto.sdk.video.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * 全屏承载开屏广告的 View，由调用方在广告结束时关闭
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Activity activity, View splashView) {
        super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        setContentView(splashView);
        setCancelable(false);
    }
}
