/*
 * Decides how each URL a WebView navigates to is handled. shouldOverrideUrlLoading tests prefixes
 * in a fixed order: two payment prefixes kept as compressed constants, intent URLs containing one
 * of them, tel, qq, weixin, mailto, a payment prefix loaded with a Referer header, web schemes
 * loaded in the view, and finally any other URL as an external VIEW intent. It returns true in
 * every case, so even web pages load only through explicit loadUrl calls. Page start, finish and
 * load errors go to an optional SdkWebCallback, and SSL errors cancel the request.
 */
package com.talroto.sdk.gamesdk.module.common.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.talroto.sdk.gamesdk.module.pay.PayWebDialog;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.ZipString;
import com.talroto.sdk.msdk.utils.app.AppUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkWebViewClient extends WebViewClient {

    private Context mContext;
    private SdkWebCallback mCallback;


    /**
     * Both prefixes are decoded by ZipString.zipString2Json once, when the class loads, and are
     * then compared with startsWith.
     */
    private static final String APLIPAY = ZipString.zipString2Json("UEsDBBQACAgIAPWRqkwAAAAAAAAAAAAAAAABAAAAMEvMySxIrAQAUEsHCLekSGkIAAAABgAAAA==");
    private static final String WXH5 = ZipString.zipString2Json("UEsDBBQACAgIAFuPqkwAAAAAAAAAAAAAAAABAAAAMMsoKSkottLXL6/QK0nNK0is1EvOz9UHAFBLBwhqeNBMGAAAABYAAAA=");

    /**
     * 获打开手机QQ的前缀
     */
    private final static String QQ = "qq:";

    /**
     * 拨打电话的前缀
     */
    private static final String TEL = "tel:";
    /**
     * 发送邮件的前缀
     */
    private static final String MAILTO = "mailto:";

    /**
     * 微信打开的前缀
     */
    private static final String WEIXIN = "weixin:";

    /**
     * Without a callback, load events are not reported; every use of mCallback is null-checked.
     */
    public SdkWebViewClient(Context context) {
        mContext = context;
    }

    public SdkWebViewClient(Context context, SdkWebCallback callback) {
        // Logs the decoded prefixes each time this constructor runs.
        LogUtil.w("APLIPAY = " + APLIPAY);
        LogUtil.w("WXH5 = " + WXH5);
        mCallback = callback;
        mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 系统拦截
        super.shouldOverrideUrlLoading(view, url);

        LogUtil.w("shouldOverrideUrlLoading:" + url);

        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("weixin://")) {
                LogUtil.w("微信网页支付");
                handleAppUrl(url);
            } else if (url.startsWith(APLIPAY)) {
                //处理支付宝支付
                handleAppUrl(url);
            } else if (url.startsWith("intent") && url.contains(APLIPAY)) {
                // Taken for URLs that start with "intent" and contain the APLIPAY prefix anywhere,
                // and only when the URL does not itself start with that prefix.
                handleAlipayWebUrl(url);
            } else if (url.startsWith(TEL)) {
                //拨打电话
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                // If no dialer exists, the exception becomes a toast instead of a crash.
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast(mContext, "无法打开应用！！");
                }
            } else if (url.startsWith(QQ)) {
                // Drops the three characters of "qq:"; for example, "qq:12345" gives "12345".
                String qq = url.substring(3);

                openQQ(qq);
            } else if (url.startsWith(WEIXIN)) {
                //复制微信号到剪贴板，并且打开微信
                LogUtil.w("打开微信");

                String number = url.substring(WEIXIN.length());

                //打开微信
                if (AppUtils.isInstallApp(mContext, "com.tencent.mm")) {
                    // The app is launched and then the number is copied. If the app is not
                    // installed, nothing happens and no toast is shown.
                    AppUtils.launchApp(mContext, "com.tencent.mm");
                    AppUtils.copyString2System(mContext, number, "微信号已复制到粘贴板");
                }
            } else if (url.startsWith(MAILTO)) {
                Uri uri = Uri.parse(url);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast(mContext, "无法打开应用！！");
                }

            } else if (url.startsWith(WXH5)) {
                //处理微信支付类型的地址 Referer的使用

                if (AppUtils.isInstallApp(mContext, "com.tencent.mm")) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    // Concatenating with "" turns a null referer into the string "null" rather
                    // than a null header value.
                    extraHeaders.put("Referer", "" + ApiUrl.FTSDK_PAY_REFERER);
                    view.loadUrl(url, extraHeaders);
                } else {
                    //没有安装微信
                    showToast(mContext, "未安装微信，无法打开");
                }

            } else if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                // webview加载网页
                view.loadUrl(url);
            } else {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // NEW_TASK lets a non-Activity context start the target. CLEAR_TASK clears any
                    // existing activities in the target's task first.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();

                    ToastUtils.showToast(mContext, "无法打开应用！！");
                }
            }
            // Returning true tells the WebView the URL was handled here, so it does not load it by
            // itself.
            return true;
        }
        // A null or empty URL is also consumed, so the WebView does not load it.
        return true;
    }

    /**
     * 功能 错误码的返回
     *
     * @param view
     * @param errorCode
     * @param description
     * @param failingUrl
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mCallback != null) {
            mCallback.loadError(description);
        }
    }

    /**
     * 功能 SSL证书错误的处理，拒绝加载
     *
     * @param view
     * @param handler
     * @param error
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel aborts the request; the callback is not told about SSL failures.
        handler.cancel();
    }

    /**
     * 网页开始加载的地方
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mCallback != null) {
            mCallback.loadStart(url);
        }
    }

    /**
     * 网页加载完成的地方
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mCallback != null) {
            mCallback.loadFinish();
        }
    }

    /**
     * 功能      打开QQ聊天窗口
     *
     * @param content
     */
    private void openQQ(String content) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);

        AppUtils.copyString2System(mContext, content, "已复制QQ号码到剪贴版");

        sendIntent.setAction(Intent.ACTION_SENDTO);
        sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
        sendIntent.setData(Uri.parse("imto://qq"));
        try {
            mContext.startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(mContext, "您的手机未安装手机QQ");
        }
    }


    private void handleAlipayWebUrl(String url) {
        try {
            Pattern pattern = Pattern.compile("scheme=(.*?);");
            Matcher matcher = pattern.matcher(url);
            matcher.find();
            String scheme = matcher.group(1);

            Pattern pattern1 = Pattern.compile("package=(.*?);");
            Matcher matcher1 = pattern1.matcher(url);
            matcher1.find();
            String packageName = matcher1.group(1);

            //Initialize intent
            final Intent intent = new Intent();

            //Set the action of the intent
            intent.setAction(Intent.ACTION_VIEW);

            //if there is scheme,add scheme to url
            url = !TextUtils.isEmpty(scheme) ? url.replaceFirst("intent", scheme) : url;

            //Set the uri of the intent
            intent.setData(Uri.parse(url));

            //If there is package name,set it to the intent
            if (!TextUtils.isEmpty(packageName)) {
                // Setting the package restricts resolution to that one app.
                intent.setPackage(packageName);
            }

            //Check the intent is available
            if (PayWebDialog.checkApkExist(mContext, intent)) {
                //Open the application.
                mContext.startActivity(intent);
            } else {

                Toast.makeText(mContext, "没有找到可用的应用", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Any parse or launch failure is only printed; the user sees nothing.
            e.printStackTrace();
        }
    }

    /**
     * Opens the URL in an external app only if some activity resolves it, checked through
     * PayWebDialog.checkApkExist; otherwise it shows a toast.
     */
    private void handleAppUrl(String url) {
        //Initialize intent
        final Intent intent = new Intent();

        //Set the action of the intent
        intent.setAction(Intent.ACTION_VIEW);

        //Set the uri of the intent
        intent.setData(Uri.parse(url));

        //Check the intent is available
        if (PayWebDialog.checkApkExist(mContext, intent)) {
            //Open the application.
            mContext.startActivity(intent);
        } else {

            Toast.makeText(mContext, "没有找到可用的应用...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Public helper that passes through to ToastUtils and is used by the URL branches above.
     */
    public void showToast(Context context, String msg) {
        ToastUtils.showToast(context, msg);
    }

}
