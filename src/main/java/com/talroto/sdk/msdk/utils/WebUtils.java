/*
 * Opens web pages in an external viewer and adds SDK identity parameters to URLs on certain hosts.
 * toSdkUrl builds the URL with constructWebUrlParam, then passes it to toUri, which starts a VIEW
 * intent in a new task.
 */
package com.talroto.sdk.msdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;

public class WebUtils {


    /**
     * 构造bbs， cs 带有参数的地址信息
     */
    public static String constructWebUrlParam(Context context, String sdkUrl) {

        String url_fixed = sdkUrl;

        Uri uri = Uri.parse(sdkUrl);
        String url_host = uri.getHost();
        // Only hosts containing one of the listed names get parameters; a URL with no host, such
        // as a relative path, is returned unchanged.
        if (url_host != null && (url_host.contains("acme-games.example") || url_host.contains("acme-games.example") || url_host.contains( "acme-games-cn.example"))) {
            String appendUrl = "?appid=" + SDKDataConfig.getAppID(context) + "&cchid=" + SDKDataConfig.getCCHID(context) + "&dev=" + SDKDataConfig.getDeviceID(context) + "&token=" + LoginDataConfig.getLoginToken(context)+"&sversion="+SDKConstant.sdkVersion+"&mdid="+ SDKDataConfig.getMDID(context);
            if (sdkUrl.contains("?")) {
                // replace changes every "?" in the appended string, including any inside the
                // values, not only the leading one.
                appendUrl = appendUrl.replace("?", "&");
            }
            url_fixed = url_fixed+appendUrl;
        }
        LogUtil.i("acme weburl：" + sdkUrl);

        return url_fixed;
    }


    public static void toSdkUrl(Context context, String sdkUrl) {
        if (sdkUrl == null) return;
        toUri(context, constructWebUrlParam(context, sdkUrl));
    }

    public static void toUri(Context context, String url) {

        Intent intent = new Intent();
        // NEW_TASK lets a non-Activity context such as the application context start the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.setData( Uri.parse(url));
        context.startActivity(intent);
    }
}
