/*
 * Shows a full-screen splash that the user cannot cancel, built in code instead of from a layout.
 * Its background drawable depends on the screen orientation. It closes itself after splashTime
 * seconds, 3 by default, and then notifies the page listener.
 */
package com.talroto.sdk.msdk.module.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talroto.sdk.msdk.module.views.base.BaseDialog;
import com.talroto.sdk.msdk.module.views.base.OnPageListener;

public class SDKSplashDialog extends BaseDialog {

    private Context mcontext;
    /**
     * Given in seconds; the delay multiplies it by 1000.
     */
    private int splashTime = 3;
    private OnPageListener pageListener;

    public SDKSplashDialog(Context context) {
        super(context);
        this.mcontext = context;
    }

    public SDKSplashDialog(Context context, int time) {
        super(context);
        this.mcontext = context;
        this.splashTime = time;
    }

    @Override
    protected String getDialogMainUIName() {
        return "";
    }

    @Override
    protected View getDialogMainView() {
        setFullScreen();
        FrameLayout mainLayout = new FrameLayout(mcontext);
        mainLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (isPortrait()) {
            mainLayout.setBackgroundResource(loadDrawable("sdk_splash_port"));
        } else {
            mainLayout.setBackgroundResource(loadDrawable("sdk_splash_land"));
        }
        return mainLayout;
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onCreateView(View view) {
        setCancelable(false);
        // Posted to the main looper, so dismiss runs on the UI thread; with the default of 3 it
        // fires after 3000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            dismiss();
            // The listener is read when the delay ends, so setPageListener still takes effect if
            // it is called after the dialog is shown.
            if(pageListener != null) {
                pageListener.onDismiss();
            }
        }, splashTime*1000);
    }

    public void setPageListener(OnPageListener pageListener) {
        this.pageListener = pageListener;
    }
}
