/*
 * Turns the init response into SDK-wide static settings. handleInitRsp accepts only a non-null
 * response with code 200. It decodes the data with SDKUtils.decodeSpecial, parses it as JSON, and
 * passes the "api" value on to be parsed again as a document of endpoint URLs. It then reads the
 * optional "info" feature flags and "other" third-party parameters before reporting success with
 * an empty Bundle. Each helper writes public static fields on ApiUrl, FTGameSDKConstant and
 * SDKConstant and catches its own JSONException. A bad section therefore keeps the writes made
 * before it and does not stop the success callback.
 */
package com.talroto.sdk.gamesdk.module.init;

import android.content.Context;
import android.os.Bundle;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SIMInitHandle {

    public static void handleInitRsp(Context context, ResponseData repdata, SDKResultListener lis) {
        // A null response or any code other than 200 takes the else branch. That branch shows a
        // toast and fails with the response's message, or with a null message when there is no
        // response.
        if (repdata != null && repdata.getCode() == 200) {
            try {
                String decodeRet = new SDKUtils(context).decodeSpecial(repdata.getData());
                LogUtil.w("买量初始化成功：" + decodeRet);
                JSONObject jsonObject = new JSONObject(decodeRet);
                // A missing "api" key throws here and ends in onFail, before any flags are read.
                parseRequestUrl(jsonObject.getString("api"));

                // isNull is true both for an absent key and for a JSON null, so either case skips
                // the section.
                if (!jsonObject.isNull("info")) {
                    infoHandle(context, jsonObject.getJSONObject("info"));
                }

                if (!jsonObject.isNull("other")) {
                    otherHandle(context, jsonObject.getJSONObject("other"));
                }

                // Reached even when a helper swallowed a parse error, so success does not
                // guarantee that every setting was applied.
                lis.onSuccess(new Bundle());
            } catch (JSONException e) {
                e.printStackTrace();
                // Only JSONException is caught here, and in this branch it comes from the outer
                // parse or the "api" lookup.
                lis.onFail(IError.ERROR_GET_DATA_FAILD, "初始化数据解析失败，请重新打开游戏！");
            }
        } else {
            ToastUtils.showToast(context, "接口返回错误，请联系服务器人员！！");
            lis.onFail(IError.ERROR_GET_DATA_FAILD, repdata != null ? repdata.getMsg() : null);
        }
    }

    /**
     * All four groups "user", "pay", "ball" and "other" must be present as objects, or
     * getJSONObject throws before the loop and no URL is set. The loop walks the keys of
     * ApiUrl.urls, so a response key absent from that map is ignored. For example, if the map
     * holds "login" and "user" has "login":"x", FTSDK_LOGIN becomes "x".
     */
    private static void parseRequestUrl(String decryptData) {
        try {
            JSONObject urlsJsonObject = new JSONObject(decryptData);
            JSONObject userJsonObject = urlsJsonObject.getJSONObject("user");
            JSONObject payJsonObject = urlsJsonObject.getJSONObject("pay");
            JSONObject toolJsonObject = urlsJsonObject.getJSONObject("ball");
            JSONObject otherJsonObject = urlsJsonObject.getJSONObject("other");
            for (String key : ApiUrl.urls.keySet()) {
                if (!userJsonObject.isNull(key) && !urlsJsonObject.isNull("user")) {
                    String userUrlParams = userJsonObject.getString(key);
                    if ("login".equals(key)) {
                        ApiUrl.FTSDK_LOGIN = userUrlParams;
                        LogUtil.w("login == >" + userUrlParams);
                    }
                    if ("mobile_verify_login".equals(key)) {
                        ApiUrl.FTSDK_LOGIN_PHONE = userUrlParams;
                        LogUtil.w("mobile_verify_login == >" + userUrlParams);
                    }
                    if ("token_login".equals(key)) {
                        ApiUrl.FTSDK_TOKEN_LOGIN = userUrlParams;
                        LogUtil.w("token_login == >" + userUrlParams);
                    }
                    if ("acount_reg".equals(key)) {
                        ApiUrl.FTSDK_ACCOUNT_REG = userUrlParams;
                        LogUtil.w("acount_reg == >" + userUrlParams);
                    }
                    if ("mobile_reg".equals(key)) {
                        ApiUrl.FTSDK_PHONE_REG = userUrlParams;
                        LogUtil.w("mobile_reg == >" + userUrlParams);
                    }
                    if ("create_account".equals(key)) {
                        ApiUrl.FTSDK_CREATE_ACCOUNT_LOGIN = userUrlParams;
                        LogUtil.w("create_account == >" + userUrlParams);
                    }
                    if ("mobile_vcode".equals(key)) {
                        ApiUrl.FTSDK_GET_PHONE_VCODE = userUrlParams;
                        LogUtil.w("mobile_vcode == >" + userUrlParams);
                    }
                    if ("bind_mobile".equals(key)) {
                        ApiUrl.FTSDK_BIND_PHONE = userUrlParams;
                        LogUtil.w("bind_mobile == >" + userUrlParams);
                    }
                    if ("find_pwd".equals(key)) {
                        ApiUrl.FTSDK_FIND_PASSWORD = userUrlParams;
                        LogUtil.w("find_pwd == >" + userUrlParams);
                    }
                    if ("certificate".equals(key)) {
                        ApiUrl.FTSDK_PERSONAL_CERT = userUrlParams;
                        LogUtil.w("certificate == >" + userUrlParams);
                    }
                }
                if (!payJsonObject.isNull(key) && !urlsJsonObject.isNull("pay")) {
                    String payUrlParams = payJsonObject.getString(key);
                    if ("pay_center".equals(key)) {
                        ApiUrl.FTSDK_PAY = payUrlParams;
                        LogUtil.w("pay_center == >" + payUrlParams);
                    }
                    if ("pay_referer".equals(key)) {
                        ApiUrl.FTSDK_PAY_REFERER = payUrlParams;
                        LogUtil.w("pay_referer == >" + payUrlParams);
                    }
                }
                // The "ball" group feeds the floating-window and red-tip URLs.
                if (!toolJsonObject.isNull(key) && !urlsJsonObject.isNull("ball")) {
                    String toolUrlParams = toolJsonObject.getString(key);
                    if ("float_center".equals(key)) {
                        ApiUrl.FTSDK_WINDOWS_URL = toolUrlParams;
                        LogUtil.w("float_center == >" + toolUrlParams);
                    }
                    if ("lrp_tips".equals(key)) {
                        ApiUrl.SIMSDK_RED_TIPS = toolUrlParams;
                        LogUtil.w("lrp_tips == >" + toolUrlParams);
                    }
                }
                if (!otherJsonObject.isNull(key) && !urlsJsonObject.isNull("other")) {
                    String otherUrlParams = otherJsonObject.getString(key);
                    if ("user_agreement".equals(key)) {
                        ApiUrl.FTSDK_USER_AGREEMENT = otherUrlParams;
                        LogUtil.w("user_agreement == >" + otherUrlParams);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The sections are read in a fixed order, and one JSONException abandons every section after
     * it. Most flags are stored as the strings received.
     */
    private static void infoHandle(Context context, JSONObject infos) {
        try {
            LogUtil.w("买量初始化成功[info]：" + infos);
            if (!infos.isNull("bind_mobile")) {
                FTGameSDKConstant.isShowBindPhoneView = infos.getJSONObject("bind_mobile").getString("flag");
                LogUtil.w("isShowBindPhoneView = " + FTGameSDKConstant.isShowBindPhoneView);
            }

            if (!infos.isNull("certificate")) {
                FTGameSDKConstant.isShowCertView = infos.getJSONObject("certificate").getString("flag");
                LogUtil.w("isShowcertificateView = " + FTGameSDKConstant.isShowCertView);
            }
            if (!infos.isNull("minors_login")) {
                // The stored flag is converted to a boolean: an int of 0 gives true and any other
                // int gives false. A flag that is not an int throws and skips the sections after
                // it.
                FTGameSDKConstant.minors_login = infos.getJSONObject("minors_login").getInt("flag")==0;
                LogUtil.w("is minors_login = " + FTGameSDKConstant.minors_login);
            }

            if (!infos.isNull("float_view")) {
                JSONObject float_view = infos.getJSONObject("float_view");
                FTGameSDKConstant.isShowFloatView = float_view.getString("flag");
                // When logout_flag is absent, isShowFloatLogoutBt keeps whatever value it already
                // had.
                if (!float_view.isNull("logout_flag")){
                    FTGameSDKConstant.isShowFloatLogoutBt = float_view.getString("logout_flag");
                }
                LogUtil.w("isShowFloatView = " + FTGameSDKConstant.isShowFloatView);
            }

            if (!infos.isNull("auto_login")) {
                FTGameSDKConstant.isShowAutoLoginView = infos.getJSONObject("auto_login").getString("flag");
                LogUtil.w("isShowAutoLoginView = " + FTGameSDKConstant.isShowAutoLoginView);
            }
            if (!infos.isNull("kf_info")) {
                // All three of desc, qq and mobile are required. If mobile is missing, the message
                // and QQ fields are already overwritten when the throw comes.
                JSONObject kf = infos.getJSONObject("kf_info");
                FTGameSDKConstant.keFuMessage = kf.getString("desc");
                FTGameSDKConstant.keFuQQ = kf.getString("qq");
                FTGameSDKConstant.keFuPhone = kf.getString("mobile");
                LogUtil.w("keFuQQ = " + FTGameSDKConstant.keFuQQ);
            }
            if (!infos.isNull("sdk_ui")) {
                FTGameSDKConstant.isShowPureUI = infos.getJSONObject("sdk_ui").getString("flag");
                LogUtil.w("isShowPureUI = " + FTGameSDKConstant.isShowPureUI);
            }
            if (!infos.isNull("regist_type")) {
                JSONObject regist_type = infos.getJSONObject("regist_type");
                FTGameSDKConstant.registType = regist_type.getString("flag");
                // Logs the whole regist_type object, not only the stored flag.
                LogUtil.w("registType=" + regist_type);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both app_id and app_name are required. If app_name is missing, TT_APPID is already set when
     * the exception is caught.
     */
    private static void otherHandle(Context context, JSONObject others) {
        try {
            if (!others.isNull("toutiao")) {
                JSONObject toutiao = others.getJSONObject("toutiao");
                SDKConstant.TT_APPID = toutiao.getString("app_id");
                SDKConstant.TT_APPNAME = toutiao.getString("app_name");
                LogUtil.w("TT_APPID = " + SDKConstant.TT_APPID + ";TT_APPNAME = " + SDKConstant.TT_APPNAME);
            }
        } catch (JSONException e) {
            // The failure is only logged, so initialisation still reports success.
            LogUtil.e("解析头条相关参数遇到问题，解析[toutiao]字段失败！！");
        }
    }
}
