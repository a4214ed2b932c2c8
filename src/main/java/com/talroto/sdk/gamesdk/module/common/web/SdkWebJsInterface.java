/*
 * Bridge object exposed to page JavaScript in a WebView. Methods marked @JavascriptInterface are
 * called from the page on a WebView background thread, so those that touch the WebView post their
 * work to the UI thread through the Activity. It offers browser navigation, orientation, app
 * install and launch, device identifiers, toasts, clipboard copy, contact shortcuts and H5 payment
 * entry. payWeixin stores queryUrl and the isJumpWeixinPay flag in public fields for other code to
 * read. Most methods need jsContext to be non-null.
 */
package com.talroto.sdk.gamesdk.module.common.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.app.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkWebJsInterface {
    /**
     * Activity used for intents, toasts, system services and posting to the UI thread; setContext
     * can swap it.
     */
    public Activity jsContext;
    public WebView jsWebview;
    /**
     * Filled by payWeixin from the page's JSON; public so other code can read it.
     */
    public String queryUrl;

    /**
     * 微信H5支付已尝试跳转微信时为true
     */
    public boolean isJumpWeixinPay = false;

    public SdkWebJsInterface(Activity context, WebView webview) {
        this.jsWebview = webview;
        this.jsContext = context;
    }

    /**
     * 设置SdkWebView控件
     *
     * @param webview
     */
    public void setWebview(WebView webview) {
        this.jsWebview = webview;
    }

    /**
     * 设置SdkWebJsInterface的依附Activity
     *
     * @param context
     */
    public void setContext(Activity context) {
        this.jsContext = context;
    }


    /**
     * 停止SdkWebView加载
     */
    @JavascriptInterface
    public void enClose() {
        printLog("enClose");
        // WebView methods must run on the UI thread, and bridge calls arrive on a different
        // thread.
        jsContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(jsWebview!=null){
                    jsWebview.stopLoading();
                }
            }
        });
    }

    /**
     * 模拟浏览器的回退功能
     */
    @JavascriptInterface
    public void goBack() {
        printLog("goBack");
        jsContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no back history the call does nothing.
                if (jsWebview.canGoBack()) {
                    jsWebview.goBack();
                }
            }
        });
    }

    /**
     * 模拟浏览器的前进功能
     */
    @JavascriptInterface
    public void goForward() {
        printLog("goForward");
        jsContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (jsWebview.canGoForward()) {
                    jsWebview.goForward();
                }
            }
        });
    }

    /**
     * 获取屏幕方向 0=竖屏，1=横屏
     *
     * @return
     */
    @JavascriptInterface
    public int getWebOrientation() {
        printLog("getWebOrientation");
        // Any orientation other than portrait, including undefined, reports 1. With no Activity
        // attached it also reports 1.
        if (jsContext != null) {
            int ori = jsContext.getResources().getConfiguration().orientation;
            if (ori == Configuration.ORIENTATION_PORTRAIT) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    /**
     * 判断应用是否安装
     *
     * @param packageName
     * @return int 1表示已安装，0表示未安装
     */
    @JavascriptInterface
    public int isAppInstalled(String packageName) {
        printLog("isAppInstalled");
        // The result is returned as an int (1 installed, 0 not) for the page script.
        return AppUtils.isInstallApp(jsContext, packageName) ? 1 : 0;
    }

    /**
     * 安装应用
     *
     * @param path
     */
    @JavascriptInterface
    public void installApp(String path) {
        printLog("installApp");
        AppUtils.installApp(jsContext, path);
    }

    /**
     * 启动应用
     *
     * @param packageName
     */
    @JavascriptInterface
    public void launchApp(String packageName) {
        printLog("launchApp");
        AppUtils.launchApp(jsContext, packageName);
    }

    /**
     * 获取MAC地址
     *
     * @return
     */
    @JavascriptInterface
    public String getMacAddress() {
        printLog("getMacAddress");
        return SDKDataConfig.getDeviceMac(jsContext);
    }

    /**
     * 获取IMEI地址
     *
     * @return
     */
    @JavascriptInterface
    public String getDeviceIMEI() {
        printLog("getDeviceIMEI");
        return SDKDataConfig.getDeviceIMEI(jsContext);
    }


    /**
     * 显示SdkWebView发出的，通知消息
     *
     * @param message
     */
    @JavascriptInterface
    public void showToast(String message) {
        printLog("showToast");
        Toast.makeText(jsContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 复制文本到剪贴板
     *
     * @param text
     */
    @JavascriptInterface
    public void copyText(String text) {
        printLog("copyText");
        // Null or empty text returns before the clipboard is touched. Other text is trimmed and
        // stored under the label "code".
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardManager clip = (ClipboardManager) jsContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("code", text.trim()));
    }

    /**
     * qq 群
     *
     * @param key
     * @return
     */
    @JavascriptInterface
    public boolean joinQQGroup(String key) {
        printLog("joinQQGroup");
        Intent intent = new Intent();
        // The key is appended after the already percent-encoded URL without any encoding of its
        // own.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // If no app handles the scheme, startActivity throws. That is caught here, a toast is
            // shown and false goes back to the page.
            jsContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            showToast("未安装手Q或安装的版本不支持");
            return false;
        }
    }

    @JavascriptInterface
    public void openQQ(String qqNumber) {
        printLog("openQQ");
        // The number is copied and a toast shown before the app launches, so the clipboard is
        // ready once the app opens.
        copyText(qqNumber);
        showToast("已复制QQ号码到剪贴板");
        launchApp("com.tencent.mobileqq");
    }

    @JavascriptInterface
    public void openWechat(String weixinNumber) {
        printLog("openWechat");
        copyText(weixinNumber);
        showToast("已复制微信号码到剪贴板");
        launchApp("com.tencent.mm");
    }

    /**
     * 发邮件
     *
     * @param mail
     */
    @JavascriptInterface
    public void openMail(String mail) {
        printLog("openMail");
        Intent data = new Intent();
        data.setAction(Intent.ACTION_VIEW);
        data.setData(Uri.parse("mailto:" + mail));
        // There is no catch here, so if no app handles the mailto URI the exception propagates out
        // of the bridge call; openPhone behaves the same way.
        jsContext.startActivity(data);
    }

    /**
     * 打开拨号页
     *
     * @param phone
     */
    @JavascriptInterface
    public void openPhone(String phone) {
        printLog("openPhone");
        Intent data = new Intent();
        data.setAction(Intent.ACTION_DIAL);
        data.setData(Uri.parse("tel:" + phone));
        jsContext.startActivity(data);
    }

    /**
     * 获取SDK版本号信息
     *
     * @return
     */
    @JavascriptInterface
    public String getSdkVersion() {
        printLog("getSdkVersion");
        // The version string is fixed here, not read from configuration.
        return "3.2.2";
    }

    /**
     * 获取SDK启动的DeviceID
     *
     * @return
     */
    @JavascriptInterface
    public String getSdkDeviceID() {
        printLog("getSdkDeviceID");
        // A new SDKUtils is built on every call.
        return new SDKUtils(jsContext).getDev();
    }

    /**
     * 关闭当前支付
     */
    @JavascriptInterface
    public void payClose() {
        printLog("payClose");
    }

    /**
     * * 支付成功
     */
    @JavascriptInterface
    public void paySuccess() {
        printLog("paySuccess");
    }

    @JavascriptInterface
    public void payFail() {
        printLog("payFail");
    }

    /**
     * 查询支付
     */
    @JavascriptInterface
    public void payQuery(String url) {
        printLog("payQuery");
    }

    /**
     * 关闭支付窗口,type支付类型
     *
     * @param type
     */

    public void payDismiss(int type) {
        printLog("payDismiss");
    }

    /**
     * 微信H5支付,第一个参数跟第二个参数是必须的，当返回的微信链接不支持的时候，请用其他支付方式
     */
    @JavascriptInterface
    public void payWeixin(String val) {
        printLog("payWeixin：" + val);
        try {
            // The page passes a JSON string with payUrl and queryUrl. If either key is missing,
            // getString throws and the unsupported-payment toast is shown. queryUrl is stored
            // before payUrl is checked, so it is kept even when payUrl turns out empty.
            JSONObject o = new JSONObject(val);
            String payUrl = o.getString("payUrl");
            queryUrl = o.getString("queryUrl");
            printLog("payUrl:" + payUrl);
            printLog("queryUrl:" + queryUrl);
            if (TextUtils.isEmpty(payUrl)) {
                showToast("不支持的支付类型，请选择其他支付方式");
                return;
            }
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(payUrl));
            // The app is started only if some activity resolves the intent, and the flag is set
            // just before launching, so it stays false when nothing can open payUrl.
            if (checkApkExist(jsContext, intent)) {
                isJumpWeixinPay = true;
                jsContext.startActivity(intent);
            } else {
                showToast("请安装微信客户端");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("不支持的支付类型，请选择其他支付方式");
        }
    }


    /**
     * 功能 快速log日志输出
     *
     * @param msg
     */
    private void printLog(String msg) {
        Log.w("webjs", "[WebviewJS接口调用]--->" + msg);
    }

    /**
     * 功能检查应用是否安装，主要用于监测微信应用
     *
     * @param mContext
     * @param intent
     * @return
     */
    private boolean checkApkExist(Context mContext, Intent intent) {
        // True when at least one activity resolves the intent; flags 0 apply no extra filtering.
        return mContext.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

}
