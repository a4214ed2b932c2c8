/*
 * Full-screen dialog showing the float-window web page inside a WebView with a JavaScript bridge.
 * onCreateView sizes the content panel, prepares the downloader, makes taps on the overlay close
 * the dialog and bring back the floating icon, then initWebView sets the clients, bridge, user
 * agent and download listener and loads the page. show() reloads the page and sets isShowLoad, so
 * onPageStarted shows the loading view and onPageFinished hides it. Bridge methods called from
 * page JavaScript pass UI work to the handler field as message codes 0 to 3 or post it through a
 * new Handler. Back press and overlay taps both re-show the floating icon.
 */
package com.talroto.sdk.gamesdk.module.floatView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talroto.sdk.gamesdk.api.SIMGame;
import com.talroto.sdk.gamesdk.module.common.web.SdkWebChromeClient;
import com.talroto.sdk.gamesdk.module.common.web.SdkWebJsInterface;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.http.api.FTHttpUtils;
import com.talroto.sdk.msdk.api.callback.SDKSuccessListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.download.DownloadFileBean;
import com.talroto.sdk.msdk.model.download.DownloadModelImpl;
import com.talroto.sdk.msdk.model.download.ICallBack;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.module.views.SDKConfirmDialog;
import com.talroto.sdk.msdk.module.views.base.BaseDialog;
import com.talroto.sdk.msdk.utils.AccountTools;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.ZipString;
import com.talroto.sdk.msdk.utils.app.AppUtils;

import java.io.IOException;

public class FloatDialog2023 extends BaseDialog {


    /**
     * Kept as a field so onActivityResult can forward results to it.
     */
    private SdkWebChromeClient mWebChromeClient = null;
    private RelativeLayout contentLayout;
    private RelativeLayout overLayout;
    private LinearLayout loadingLayout;

    private WebView mWebView;
    /**
     * Set only in show() before the reload and cleared by closeLoading, so only the first page
     * start after show() displays the loading view.
     */
    private boolean isShowLoad = false;
    private SDKConfirmDialog confirmDialog;
    /**
     * 下载
     */
    private DownloadModelImpl mDownloadModel;


    public FloatDialog2023(Context context) {
        super(context);
    }

    @Override
    protected String getDialogMainUIName() {
        return "sim_float_main_layout2023";
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected int getWindowAnimationsId() {

        return loadStyle("sim_main_menu_animstyle");
    }

    @Override
    protected void onCreateView(View view) {
        setFullScreen();
        contentLayout = (RelativeLayout) findById("sim_fw_ml_content_rl");
        loadingLayout = (LinearLayout) findById("sim_float_main_progress");
        int screenWidth = getScreenWidth();

        // Portrait uses 90% of the screen width and landscape 50%: 1080 gives 972, 2340 gives
        // 1170.
        if (isPortrait()) {
            contentLayout.getLayoutParams().width = (int) (screenWidth * 0.9);
        } else {
            contentLayout.getLayoutParams().width = (int) (screenWidth * 0.5);
        }
        // Must run before initWebView, whose download listener and bridge call mDownloadModel.
        initDownload();
        overLayout = (RelativeLayout) findById("sim_fw_over_layout");
        // Tapping the area outside the panel dismisses the dialog and shows the floating icon
        // again.
        overLayout.setOnClickListener(v -> {
            dismiss();
            FloatViewManager.getInstance().show(mContext);
        });
        mWebView = (WebView) findById("fw_content");

        initWebView(mWebView);
        setCanceledOnTouchOutside(true);
    }


    @Override
    public void initWebView(WebView webView) {
        super.initWebView(webView);
        mWebChromeClient = new SdkWebChromeClient(mContext, null);
        mWebView.setWebChromeClient(mWebChromeClient);

        mWebView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        // 解决第三方跳转问题：其他scheme及用户中心以外的网页交给外部应用打开，不在带androidUtils接口的webview中加载
                        if (!url.startsWith("http") && !url.startsWith("https")
                                || !TextUtils.equals(Uri.parse(url).getAuthority(), Uri.parse(ApiUrl.FTSDK_WINDOWS_URL).getAuthority())) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                // NEW_TASK lets the intent start from a non-Activity context;
                                // CLEAR_TASK clears the target task first.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.setData(Uri.parse(url));
                                getContext().startActivity(intent);
                                return true;
                            } catch (Exception e) {
                                // 防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                                e.printStackTrace();
                                ToastUtils.showToast(getContext(), "您所打开的第三方App未安装！");
                                // Both paths return true, so the WebView never loads these URLs
                                // itself, even when no app handles them.
                                return true;
                            }
                        }
                        //用户中心的页面在当前的webview中跳转
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        if (isShowLoad) {
                            showLoading();
                        }
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Called after every finished page, not only the first.
                        mWebView.onResume();
                        // Also resets isShowLoad, so later in-page navigations don't show the
                        // loading view until the next show().
                        closeLoading();
                    }
                });

        // Exposed as window.androidUtils to every page this view loads, including same-host pages
        // reached by navigation.
        mWebView.addJavascriptInterface(new JsObj(mContext), "androidUtils");

        String agent = mWebView.getSettings().getUserAgentString();
        // Each occurrence of "Android" in the default agent string becomes "androidWebView".
        mWebView.getSettings().setUserAgentString(agent.replace("Android", "androidWebView"));

        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            LogUtil.w("捕抓到下载链接：" + url);
            // Every download link goes to mDownloadModel by URL; the mime type and content
            // disposition are not used.
            mDownloadModel.download(url);
        });

        try {
            //加载
            mWebView.loadUrl(FTHttpUtils.buildUinfoUrl(mContext, ApiUrl.FTSDK_WINDOWS_URL));
        } catch (IOException e) {
        }

    }

    public void showLoading() {
        // loadingLayout is null until onCreateView, so calls made before it do nothing.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    public void closeLoading() {
        if (loadingLayout != null) {
            // The flag is cleared only when the layout exists.
            isShowLoad = false;
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取js对象，处理js调用
     */
    public class JsObj extends SdkWebJsInterface {
        public JsObj(Context context) {
            // The context must be an Activity, or this cast fails.
            super((Activity) context, mWebView);
        }

        /**
         * 修改密码
         */
        @JavascriptInterface
        public void changePassword(String newpwd) {
            if (mContext == null) {
                return;
            }
            UserInfoBean userInfo = new UserInfoBean();
            userInfo.setVname(LoginDataConfig.getAccountUname(mContext));
            userInfo.setUname(LoginDataConfig.getLoginUname(mContext));
            userInfo.setPwd(newpwd);
            // The stored password is converted with ZipString; the account file receives the
            // UserInfoBean through AccountTools.
            LoginDataConfig.setAccountPwd(mContext, ZipString.json2ZipString(userInfo.getPwd()));
            new AccountTools(mContext).addAccountToFile(mContext, userInfo);
        }

        @JavascriptInterface
        public void changeAccountBtn() {
            if (mContext == null) {
                return;
            }
            confirmDialog = new SDKConfirmDialog(mContext, "是否退出当前账号");
            confirmDialog.setListener(new SDKSuccessListener() {

                @Override
                public void onSuccess(Bundle data) {
                    // On confirmation, code 0 is sent with a 10 ms delay; the handler dismisses
                    // this dialog and logs out.
                    handler.sendEmptyMessageDelayed(0, 10);
                }
            });
            confirmDialog.show();
        }

        /**
         * 打开隐私协议
         */
        @JavascriptInterface
        public void openPrivacyAgreement() {
            // Code 1 opens the privacy policy page through the handler.
            handler.sendEmptyMessageDelayed(1, 10);
        }

        /**
         * 打开用户协议
         */
        @JavascriptInterface
        public void openUserAgreement() {
            // Code 2 opens the user agreement page through the handler.
            handler.sendEmptyMessageDelayed(2, 10);
        }

        /**
         * 游戏分享
         */
        @JavascriptInterface
        public void sharedGame(String gameurl, int type, String jsontext) {
            LogUtil.i("gameUrl:" + gameurl + ";type:" + type + ";content:" + jsontext);
            if (TextUtils.isEmpty(gameurl)) {
                LogUtil.e("需要分享的链接是空的！！");
                return;
            }

            new Handler().post(() -> {
                // Always copies the link and text first; type 1 then launches one fixed package,
                // type 2 tries one package and falls back to a second, and any other type only
                // copies.
                AppUtils.copyString2System(mContext, gameurl, jsontext);
                if (type == 1) {
                    try {
                        AppUtils.launchApp(mContext, "com.tencent.mm");
                    } catch (Exception e) {

                        e.printStackTrace();
                        LogUtil.i("打开应用失败....");
                    }
                } else if (type == 2) {
                    try {
                        AppUtils.launchApp(mContext, "com.tencent.mobileqq");
                    } catch (Exception e) {
                        try {
                            LogUtil.i("尝试打开腾讯TIM应用...");
                            AppUtils.launchApp(mContext, "com.tencent.tim");
                            e.printStackTrace();
                        } catch (Exception e1) {

                            e1.printStackTrace();
                            LogUtil.i("打开应用失败....");
                        }
                    }
                }
            });
        }

        /**
         * 下载安装
         */
        @JavascriptInterface
        public void downGameApk(String downurl, String filename) {
            LogUtil.i("调用Android方法进行下载！！");
            // The filename argument is not used; only the URL is downloaded.
            new Handler().post(() -> mDownloadModel.download(downurl));
        }

        /**
         * 复制礼包码
         */
        @JavascriptInterface
        public void copyGiftCode(String code) {
            new Handler().post(() ->  AppUtils.copyString2System(mContext, code, "礼包码复制成功"));
        }

        /**
         * 打开微信在线客服
         */
        @JavascriptInterface
        public void openOnlineKf(String nameCardId) {
            try {
                LogUtil.i("打开微信在线客服！");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(nameCardId));
                Message msg = new Message();
                msg.obj = nameCardId;
                msg.what = 3;
                // Code 3 carries the string in msg.obj; the handler opens it in a web dialog. The
                // toast appears only if building the message throws.
                handler.sendMessage(msg);
            } catch (Exception e) {
                ToastUtils.showToast(mContext, "打开在线客服失败！！");
            }
        }
    }

    /**
     * Created with the dialog, so handleMessage runs on the looper of the thread that built it,
     * away from the JavaScript bridge thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Messages that arrive once mContext is null are dropped.
            if(mContext == null){
                return;
            }
            switch (msg.what) {
                case 0:
                    // Dismisses only if still showing, then logs out whether or not it was.
                    if (isShowing()) {
                        dismiss();
                    }
                    SIMGame.getInstance().logoutByFloatWindow(mContext);

                    break;
                case 1:
                    MSDKManager.showWebDialog(mContext, "隐私协议", SDKConstant.policyUrl);

                    break;
                case 2:
                    MSDKManager.showWebDialog(mContext, "用户协议", SDKConstant.userUrl);

                    break;

                case 3:
                    String url = msg.obj.toString();
                    // Opens the URL with an empty title and the false flag.
                    MSDKManager.showWebDialog(mContext, "" ,false,url);
                    break;

                default:
                    break;
            }
        }
    };

    private void initDownload(){

        mDownloadModel = new DownloadModelImpl();
        mDownloadModel.init(mContext);
        mDownloadModel.setCallback(new ICallBack<DownloadFileBean>() {

            @Override
            public void onSuccess(DownloadFileBean data) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });

    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results that arrive before initWebView creates the chrome client are dropped.
        if (mWebChromeClient == null) {
            return;
        }
        mWebChromeClient.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Like an overlay tap, closing by back brings the floating icon back.
        FloatViewManager.getInstance().show(mContext);
    }

    @Override
    public void show() {
        // mWebView is null until onCreateView, so a show() before the view exists skips the
        // reload.
        if (mWebView != null) {
            try {
                isShowLoad = true;
                // 加载
                mWebView.loadUrl(FTHttpUtils.buildUinfoUrl(mContext, ApiUrl.FTSDK_WINDOWS_URL));
            } catch (IOException e) {
            }
        }
        super.show();
    }
}
