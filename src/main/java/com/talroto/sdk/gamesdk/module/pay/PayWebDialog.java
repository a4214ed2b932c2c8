/*
 * Shows a full-screen WebView dialog that loads a payment page and turns the page's results into
 * listener calls. The page reports success, failure or close through the object registered as
 * payUtils. Those calls, and the back-key cancel confirmation, post a result code to
 * payResultHandler, which stops loading, dismisses the dialog and calls the matching listener
 * method. Page load events drive a separate progress dialog, and a load error reports failure
 * directly.
 */
package com.talroto.sdk.gamesdk.module.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.talroto.sdk.gamesdk.model.pay.PayConstant;
import com.talroto.sdk.gamesdk.module.common.web.SdkWebCallback;
import com.talroto.sdk.gamesdk.module.common.web.SdkWebChromeClient;
import com.talroto.sdk.gamesdk.module.common.web.SdkWebJsInterface;
import com.talroto.sdk.gamesdk.module.common.web.SdkWebViewClient;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.api.callback.SDKSuccessListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.module.views.base.BaseDialog;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ProgressDialog;
import com.talroto.sdk.msdk.utils.ToastUtils;

import java.util.List;

public class PayWebDialog extends BaseDialog {

    private WebView mWebView;
    private SdkWebChromeClient mWebChromeClient = null;
    private SdkWebViewClient mWebClient = null;
    private ProgressDialog mProgressDialog;
    private SDKResultListener payCallback;

    private String currentUrl;


    /**
     * The no-argument Handler is bound to the looper of the thread that builds the dialog, so
     * codes posted from JavaScript bridge calls, which arrive on a WebView background thread, are
     * handled on that thread instead. Each message first stops loading and dismisses the dialog,
     * so even CODE_PAY_JUMP or an unrecognised code closes it. Only the success, fail, cancel and
     * close codes reach the listener.
     */
    private Handler payResultHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            try {
                if(mWebView!= null){
                    mWebView.stopLoading();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            if (isShowing()) {
                dismiss();
            }

            switch (message.what) {
                case PayConstant.CODE_PAY_SUCCESS:
                    callbackSuccess();
                    break;
                case PayConstant.CODE_PAY_FAILD:
                    callbackFail("支付失败");
                    break;
                case PayConstant.CODE_PAY_CANCLE:
                    callbackCancel("支付取消");
                    break;
                case PayConstant.CODE_PAY_JUMP:
                    LogUtil.w("支付跳转");
                    break;
                case PayConstant.CODE_PAY_CLOSE:
                    callbackClose("关闭支付页面");
            }
        }
    };

    /**
     * Only stores the URL and listener, and loading starts later in initWebView. A null listener
     * makes results appear as toasts instead.
     */
    public PayWebDialog(Context context,String currentUrl, SDKResultListener payListener) {
        super(context);
        this.currentUrl = currentUrl;
        this.payCallback = payListener;
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected String getDialogMainUIName() {
        return "";
    }

    /**
     * mWebView is created here, and onCreateView and initWebView read that field, so this view has
     * to be built before they run.
     */
    @Override
    protected View getDialogMainView() {
        setFullScreen();

        FrameLayout frameLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        frameLayout.setLayoutParams(mainParams);
        mWebView = new WebView(mContext);
        FrameLayout.LayoutParams webviewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(mWebView, webviewParams);

        return frameLayout;
    }

    @Override
    protected void onCreateView(View view) {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        initWebView(mWebView);
        LogUtil.i("来到支付页面...");
    }

    @Override
    protected void initWebView(WebView webView) {
        super.initWebView(webView);

        // Both clients get the same loadCallback, so their load events end up in one progress
        // dialog and one error path.
        mWebChromeClient = new SdkWebChromeClient(mContext, loadCallback);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebClient = new SdkWebViewClient(mContext, loadCallback);
        mWebView.setWebViewClient(mWebClient);

        // 暴露给JS的
        mWebView.addJavascriptInterface(new JsObj(mContext), "payUtils");
        // The bridge is registered before loadUrl so that the page loaded next can call payUtils.
        LogUtil.i("支付地址："+currentUrl);
        // url
        mWebView.loadUrl(currentUrl);
    }

    /**
     * Each bridge method runs the base handling first and then posts its result code. payDismiss
     * posts whatever code it receives unchanged.
     */
    public class JsObj extends SdkWebJsInterface {

        public JsObj(Context context) {
            // The dialog's context must be an Activity, or this cast throws ClassCastException.
            super((Activity) context, mWebView);
        }

        @Override
        @JavascriptInterface
        public void payClose() {
            super.payClose();
            payWebDismiss(PayConstant.CODE_PAY_CLOSE);
        }

        @Override
        @JavascriptInterface
        public void paySuccess() {
            super.paySuccess();
            payWebDismiss(PayConstant.CODE_PAY_SUCCESS);
        }

        @Override
        @JavascriptInterface
        public void payFail() {
            super.payFail();
            payWebDismiss(PayConstant.CODE_PAY_FAILD);
        }

        @Override
        public void payDismiss(int code) {
            super.payDismiss(code);
            payWebDismiss(code);
        }
    }

    /**
     * Posts the code instead of handling it, so it can be called from any thread. The handler does
     * the dismissal and the listener call.
     */
    public void payWebDismiss(int code) {
        payResultHandler.sendEmptyMessage(code);
    }

    /**
     * A load start shows the progress dialog, progress updates its text (42 becomes " 42 %"), and
     * finish closes it.
     */
    private SdkWebCallback loadCallback = new SdkWebCallback() {
        @Override
        public void loadStart(String url) {

            showLoading();
        }

        @Override
        public void loading(int progress) {
            setLoadingMsg(" " + progress + " %");
        }

        @Override
        public void loadFinish() {
            closeLoading();
        }

        @Override
        public void loadError(String url) {
            // A load error goes straight to onFail with PAY_FAILD and the failing URL as the
            // message, without passing through the handler.
            if (payCallback != null) {
                payCallback.onFail(IError.PAY_FAILD, url);
            }
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The toast sits in finally, so the URL is still shown if dismiss throws.
                ToastUtils.showToast(mContext, url);
            }
        }
    };

    /**
     * With a listener, close is reported through onFail with PAY_CLOSE; without one, the text is
     * only toasted.
     */
    private void callbackClose(String s) {
        if (payCallback != null) {
            payCallback.onFail(IError.PAY_CLOSE, s);
        } else {
            ToastUtils.showToast(mContext, s);
        }
    }

    /**
     * Success passes an empty Bundle, so the listener receives no data from the page.
     */
    private void callbackSuccess() {
        if (payCallback != null) {
            payCallback.onSuccess(new Bundle());
        } else {
            ToastUtils.showToast(mContext, "支付成功");
        }
    }

    private void callbackFail(String status) {
        if (payCallback != null) {
            payCallback.onFail(IError.PAY_FAILD, status);
        } else {
            ToastUtils.showToast(mContext, status);
        }
    }

    /**
     * Cancel also goes through onFail and is told apart from failure only by CANCEL_PAY.
     */
    private void callbackCancel(String status) {
        if (payCallback != null) {
            payCallback.onFail(IError.CANCEL_PAY, status);
        } else {
            ToastUtils.showToast(mContext, status);
        }
    }

    /**
     * Returning true consumes the first back press, so the dialog stays open. Only the confirm
     * action in the prompt posts CODE_PAY_CANCLE, and nothing here reacts to the other button.
     * Repeat events from a held key fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            MSDKManager.showComfirmDialog(mContext, "确定", "取消", "您确定要退出支付吗？", true, new SDKSuccessListener() {
                @Override
                public void onSuccess(Bundle bundle) {
                    payWebDismiss(PayConstant.CODE_PAY_CANCLE);
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 打开webview loading
     */
    private void showLoading() {
        // Recreated if null, so loadStart always has a dialog to show.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
        }
        mProgressDialog.show();
    }

    /**
     * 关闭webview loading
     */
    private void closeLoading() {
        // The isShowing guard makes late finish events after dismissal do nothing; setLoadingMsg
        // uses the same guard for progress.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 更新loading
     */
    private void setLoadingMsg(String msg) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(msg);
        }
    }


    /**
     * 查看有无支付应用
     */
    public static boolean checkApkExist(Context context, Intent intent) {
        // Returns true when queryIntentActivities finds at least one activity for the intent, with
        // no extra flags.
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        return list.size() > 0;
    }
}
