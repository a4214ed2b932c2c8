/*
 * Builds signed requests for the SDK's servers and reads their answers. addCommonParams writes the
 * shared app, channel and device fields and a time in seconds into the caller's own map, then
 * signs it with getSignature; buildUinfoUrl and buildPayParams fill a new map, pass it through
 * addCommonParams and append it to a url with withQuery. responseData turns an answer body into a
 * ResponseData.
 */
package com.talroto.sdk.http.api;

import android.content.Context;

import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.utils.ChannelUtils;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ZipString;
import com.talroto.sdk.msdk.utils.app.AppUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request fields, signature and answer envelope of the SDK's servers. An answer is
 * {"code":int,"msg":text,"data":text or JSON}.
 */
public class FTHttpUtils {

    /**
     * An unreadable answer gives code -1.
     */
    public static ResponseData responseData(String body) {
        try {
            JSONObject json = new JSONObject(body);
            // optString gives "" for a missing msg or data and JSON text when data holds an object
            // or array; a missing or non-numeric code throws and falls to the catch.
            return new ResponseData(json.getInt("code"), json.optString("msg"), json.optString("data"));
        } catch (Exception e) {
            // An unparsable body keeps its raw text as data.
            return new ResponseData(-1, "服务器数据解析失败", body);
        }
    }

    /**
     * Joins entries as k=v with & in the map's own order, without URL encoding; e.g. a=1, b=2
     * gives "a=1&b=2", and a null map gives "".
     */
    public static String getRequestParamsToString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return sb.toString();
    }

    /**
     * Adds the fields every request carries (game ids, channel, device ids, user agent, time) and
     * the signature over all of them.
     */
    public static HashMap<String, String> addCommonParams(Context context, HashMap<String, String> params) throws IOException {
        // Overwrites any same-named key the caller already put in params.
        params.put("appid", SDKDataConfig.getAppID(context));
        params.put("cchid", SDKDataConfig.getCCHID(context));
        params.put("app_cch_id", SDKDataConfig.getAPPCCHID(context));
        params.put("mdid", ChannelUtils.getChannelSdk(context));
        params.put("oaid", SDKDataConfig.getOAID(context));
        params.put("dev", new SDKUtils(context).getDev());
        params.put("app_dev", AppUtils.getAppDeviceId(context));
        params.put("ua", SDKDataConfig.getUA(context));
        params.put("sversion", SDKConstant.sdkVersion);
        // Seconds, truncated: 12345678 ms becomes "12345".
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        // Computed last so the signature covers every field above; getSignature skips the sign key
        // itself.
        params.put("sign", getSignature(params, context));
        return params;
    }

    /**
     * MD5 of the fields sorted by name ("k=v&k=v", without sign) followed by the app key.
     */
    public static String getSignature(HashMap<String, String> params, Context context) throws IOException {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys in String order and a null value counts as ""; every entry ends with
        // &, so {b=2, a=1} gives "a=1&b=2&" and the key text follows that last & directly.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
            }
        }
        return SDKUtils.Md5(sb + ZipString.zipString2Json(SDKDataConfig.getAppKey(context)));
    }

    /**
     * The url with the logged-in user's uinfo and token and the common fields as query.
     */
    public static String buildUinfoUrl(Context context, String url) throws IOException {
        // With no one logged in both fields go out as "", the LoginDataConfig default.
        HashMap<String, String> params = new HashMap<>();
        params.put("uinfo", LoginDataConfig.getLoginUinfo(context));
        params.put("access_token", LoginDataConfig.getLoginToken(context));
        return withQuery(url, addCommonParams(context, params));
    }

    /**
     * The pay page url with the order and the common fields as query.
     */
    public static String buildPayParams(Context context, String url, MPayInfo payInfo) throws IOException {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_amt", payInfo.getDmoney() + "");
        params.put("cp_order_no", payInfo.getDoid());
        params.put("role_id", payInfo.getDrid());
        params.put("role_name", payInfo.getDrname());
        params.put("role_level", payInfo.getDrlevel() + "");
        params.put("server_id", payInfo.getDsid());
        params.put("server_name", payInfo.getDsname());
        params.put("product_id", payInfo.getProductId());
        params.put("product_name", payInfo.getProductName());
        params.put("product_desc", payInfo.getProductDesc());
        params.put("cp_ext", payInfo.getDext());
        // Pay sends the WK login token, while buildUinfoUrl sends the other login token under the
        // same access_token name.
        params.put("access_token", LoginDataConfig.getWkLoginToken(context));
        return withQuery(url, addCommonParams(context, params));
    }

    private static String withQuery(String url, Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder(url);
        // Extends an existing query when url already has a ?; e.g. "/p?x=1" with a="b c" gives
        // "/p?x=1&a=b+c".
        char sep = url.contains("?") ? '&' : '?';
        // HashMap order is arbitrary, which the signature tolerates since getSignature sorts; only
        // values are URL-encoded, keys go out as they are.
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sep).append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            sep = '&';
        }
        return sb.toString();
    }
}
