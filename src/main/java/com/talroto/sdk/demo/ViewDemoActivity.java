/*
 * Demo screen that opens the SDK's dialogs one at a time so each can be checked by hand. initView
 * turns on SDK logging and logs two compressed strings after ZipString decodes them. The test
 * methods take a View, the signature used for click handlers, and each builds one dialog, gives it
 * a URL and shows it. The other public show methods each open one more dialog type, and test opens
 * only the loading indicator.
 */
package com.talroto.sdk.demo;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.module.views.SDKCommonWebViewDialog;
import com.talroto.sdk.msdk.module.views.SDKPrivacyPolicyDialog;
import com.talroto.sdk.msdk.module.views.SDKSplashDialog;
import com.talroto.sdk.msdk.module.views.SDKUpdateDialog;
import com.talroto.sdk.msdk.module.views.base.BaseActivity;
import com.talroto.sdk.msdk.module.views.dialog.CustomerDialog;
import com.talroto.sdk.msdk.module.views.dialog.ReviewGameDialog;
import com.talroto.sdk.msdk.module.views.dialog.SDKNoticeDialog;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ProgressDialog;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.ZipString;

public class ViewDemoActivity extends BaseActivity {


    @Override
    protected void initView() {
        // The flag is set before the two LogUtil.i calls below so that it is already on when they
        // run.
        LogUtil.isShowLog = true;
        String zfb = "UEsDBBQACAgIAPWRqkwAAAAAAAAAAAAAAAABAAAAMEvMySxIrAQAUEsHCLekSGkIAAAABgAAAA==";
        String wx = "UEsDBBQACAgIAFuPqkwAAAAAAAAAAAAAAAABAAAAMMsoKSkottLXL6/QK0nNK0is1EvOz9UHAFBLBwhqeNBMGAAAABYAAAA=";
        // Each constant is decoded by ZipString.zipString2Json and the result is logged as text
        // behind a fixed label.
        LogUtil.i("支付宝：" + ZipString.zipString2Json(zfb));
        LogUtil.i("微信：" + ZipString.zipString2Json(wx));
    }

    public void test1(View view) {
        String baseUrl = "http://h5.game-host.example/";
        String url = baseUrl + "customer/shbh/index.html";

        // The dialog is shown before setUrl is called, while test3 sets its URL first and shows
        // last.
        CustomerDialog mCustomerDialog = new CustomerDialog(this);
        mCustomerDialog.show();
        mCustomerDialog.setUrl(url);
    }

    public void test2(View view) {
        SDKNoticeDialog mNoticeDialog = new SDKNoticeDialog(this);
        mNoticeDialog.show();
        mNoticeDialog.setUrl("file:///android_asset/demo/notice.html");
    }

    public void test3(View view) {
        String baseUrl = "http://h5.game-host.example/";
        String url = baseUrl + "h5game/hitplane/index.html";
        ReviewGameDialog review = new ReviewGameDialog(this);
        review.showCloseBtn();
        review.setUrl(url);
        review.show();
    }

    public void test4(View view) {
        // These are static fields, so the two notice URLs stay set for the rest of the process and
        // affect any other code that reads SDKConstant.
        SDKConstant.userUrl = "https://channel.notice-host.example/v1/app/notice/44040/1";
        SDKConstant.policyUrl = "https://channel.notice-host.example/v1/app/notice/44040/2";
        SDKCommonWebViewDialog dialog_policy = new SDKCommonWebViewDialog(this);
        dialog_policy.setTitle("隐私协议");
        dialog_policy.setUrl(SDKConstant.policyUrl);
        dialog_policy.show();
    }

    public void test(View view) {
        // Only the loading dialog is shown, and nothing in this method dismisses it.
        showLoading();

    }


    public void showUpdateDialog() {
        SDKUpdateDialog mDialog = new SDKUpdateDialog(this, "1", "更新提示", "https://www.baidu.com", "1.0.0");
        mDialog.show();
    }

    public void showLoading() {
        ProgressDialog.show(this,  "加载中...",true);

    }

    public void showSplashDialog() {
        SDKSplashDialog mSplashDialog = new SDKSplashDialog(this);
        // The toast runs on every dismissal of the splash dialog, whatever closes it.
        mSplashDialog.setOnDismissListener(dialog -> {
            ToastUtils.showToast(ViewDemoActivity.this, "闪屏页关闭");
        });
        mSplashDialog.show();
    }

    public void showConfirmDialog() {
        // The toasts show that onFail is the cancel-button path and onSuccess is the
        // confirm-button path.
        MSDKManager.showComfirmDialog(this, "立即前往", "下次一定", "要前往客服吗？",true, new SDKResultListener() {
            @Override
            public void onFail(int code, String message) {
                Toast.makeText(ViewDemoActivity.this, "点击了取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Bundle params) {
                Toast.makeText(ViewDemoActivity.this, "点击了确定", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showPolicyDialog() {
        // Both callbacks are empty, so the user's choice in the policy dialog has no effect here.
        SDKPrivacyPolicyDialog dialog = new SDKPrivacyPolicyDialog(this, new SDKResultListener() {
            @Override
            public void onFail(int code, String message) {

            }

            @Override
            public void onSuccess(Bundle params) {

            }
        });
        dialog.show();
    }

    @Override
    protected String getContentLayoutId() {
        // The layout is named by string, and it must match the resource name sim_view_demo_activty
        // exactly, spelling included.
        return "sim_view_demo_activty";
    }
}
