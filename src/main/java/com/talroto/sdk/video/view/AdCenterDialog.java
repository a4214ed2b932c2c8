/*
 * onCreateView looks views up by resource name and reads MADManager's config each time it runs, so
 * the native ad follows the config current when the dialog is created.
 */
package com.talroto.sdk.video.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.module.views.base.BaseDialog;
import com.talroto.sdk.video.imp.base.MADManager;
import com.talroto.sdk.video.imp.inner.InnerAdManager;
import com.talroto.sdk.video.mode.NativeConfig;
import com.talroto.sdk.video.mode.WkAdServerConfig;

/**
 * 广告中心弹窗（点击悬浮球打开）：用户名、隐私政策，ball.custom_ad=1 时展示原生广告
 */
public class AdCenterDialog extends BaseDialog {

    public AdCenterDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected String getDialogMainUIName() {
        return "wk_ad_center_dialog";
    }

    @Override
    protected void onCreateView(View view) {
        ((TextView) findById("wk_ad_center_user_name")).setText(LoginDataConfig.getLoginUname(mContext));
        findById("wk_ad_center_close").setOnClickListener(v -> dismiss());
        // The policy link opens a web dialog on the same context with the URL held in SDKConstant.
        findById("wk_ad_center_policy").setOnClickListener(v -> MSDKManager.showWebDialog(mContext, "隐私政策", SDKConstant.policyUrl));
        WkAdServerConfig.Ball ball = MADManager.getInstance().getConfig().getBall();
        // Both a null ball and any custom_ad other than 1 skip the native ad, leaving its
        // container empty.
        if (ball != null && ball.getCustom_ad() == 1) {
            NativeConfig config = new NativeConfig();
            config.setWidth(276);
            config.setHeight(150);
            // The cast assumes mContext is the Activity passed to the constructor; the ad goes
            // into the wk_ad_center_native frame at 276 by 150.
            InnerAdManager.getInstance().showNativeAd((Activity) mContext, (FrameLayout) findById("wk_ad_center_native"), config);
        }
    }
}
