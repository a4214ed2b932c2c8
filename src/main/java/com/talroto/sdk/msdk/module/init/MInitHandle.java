/*
 * Turns decoded init and policy responses from the server into SDK global state. Each handler
 * accepts only code 200, runs the payload through SDKUtils.decodeSpecial and parses it as JSON. It
 * then copies sections into static fields of SDKConstant, ApiUrl and SDKDataConfig and calls the
 * listener once, with success, or with IError.ERROR_GET_DATA_FAILD on a JSON error or another
 * code. The init handler also passes the api section to parseRequestUrl and the info section to
 * infoHandle, which may show update and notice dialogs through MSDKManager. Both helpers catch
 * their own JSON errors, so a bad section there does not fail init.
 */
package com.talroto.sdk.msdk.module.init;

import android.content.Context;
import android.os.Bundle;

import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.app.AppUtils;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:初始化回调
 */

public class MInitHandle {

    /**
     * 处理初始化返回数据
     */
    public static void handleInitRsp(Context context,ResponseData repdata,SDKResultListener listener){

        // A null response or any code other than 200 goes to the else branch, which shows a toast
        // and passes the server message, or null when there is no response.
        if(repdata != null && repdata.getCode() == 200){

            try {
                SDKUtils sdkUtils = new SDKUtils(context);
                // If the decoded text is not a JSON object, the JSONObject constructor below
                // throws JSONException and the listener gets the failure.
                String data = sdkUtils.decodeSpecial(repdata.getData());

                LogUtil.w("联运初始化成功："+data);

                JSONObject json_data = new JSONObject(data);
                // isNull is true both for an absent key and for JSON null, so each optional
                // section is skipped in either case; the api text is parsed again inside
                // parseRequestUrl.
                if(!json_data.isNull("api")){
                    String urls = json_data.getString("api");
                    parseRequestUrl(urls);
                }

                if(!json_data.isNull("info")){

                    JSONObject info = json_data.getJSONObject("info");
                    infoHandle(context,info);

                }

                if(!json_data.isNull("cdata")){
                    JSONObject cdata = json_data.getJSONObject("cdata");
                    // A cdata section without a flag throws JSONException here, which fails the
                    // whole init even though earlier sections were already applied.
                    String flag = cdata.getString("flag");
                    SDKDataConfig.setCdata(context,flag);
                }

                if(!json_data.isNull("pay")){
                    JSONObject json_pay = json_data.getJSONObject("pay");
                    if(!json_pay.isNull("recharge_discount")){
                        JSONObject recharge_discount = json_pay.getJSONObject("recharge_discount");

                        // The discount is applied only when flag is exactly 1, and a missing value
                        // then defaults to 1.00; with any other flag,
                        // SDKConstant.recharge_discount keeps its previous value.
                        int flag = recharge_discount.optInt("flag",0);
                        if (flag == 1){
                            SDKConstant.recharge_discount = recharge_discount.optDouble("value",1.00);
                        }
                    }
                }

                // Neither branch checks listener for null, so callers must pass one.
                listener.onSuccess(new Bundle());

            } catch (JSONException e) {
                listener.onFail(IError.ERROR_GET_DATA_FAILD,"初始化数据解析失败！！");
                e.printStackTrace();
            }

        }else{
            ToastUtils.showToast(context, "接口返回错误，请联系服务器人员！！");
            listener.onFail(IError.ERROR_GET_DATA_FAILD,repdata == null ? null : repdata.getMsg());
        }
    }

    /**
     * 政策配置回调
     */
    public static void handlePolicyRsp(Context context,ResponseData repData,SDKResultListener listener){

        // repData must not be null, since its code is read directly; a non-200 code fails without
        // the toast that handleInitRsp shows.
        if (repData.getCode() == 200) {

            try {
                SDKUtils sdkUtils = new SDKUtils(context);
                String data = sdkUtils.decodeSpecial(repData.getData());

                LogUtil.w("handlePolicyRsp data == >" + data);

                JSONObject json_data = new JSONObject(data);
                if (!json_data.isNull("notice")) {

                    JSONObject sdk_notice = json_data.getJSONObject("notice");
                    int flag = sdk_notice.getInt("flag");
                    // This handler only sets isShowPolicy to true, so a flag other than 1 leaves
                    // its previous value in place.
                    if (flag == 1) {
                        SDKConstant.isShowPolicy = true;
                    }

                    // All three text fields are required: a missing one throws JSONException and
                    // fails the whole response, although isShowPolicy may already be set.
                    SDKConstant.policyTips = sdk_notice.getString("notice");
                    SDKConstant.userUrl = sdk_notice.getString("user_agreement");
                    SDKConstant.policyUrl = sdk_notice.getString("privacy_policy");

                }

                if (!json_data.isNull("flag")) {
                    int flag = json_data.getInt("flag");
                    // Example: flag 0 sets applyPermission to true and flag 1 sets it to false,
                    // while an absent flag leaves it unchanged.
                    SDKConstant.applyPermission = flag == 0;
                }

                listener.onSuccess(new Bundle());

            } catch (JSONException e) {
                listener.onFail(IError.ERROR_GET_DATA_FAILD,"初始化数据解析失败！！");
                e.printStackTrace();
            }

        }else{
            listener.onFail(IError.ERROR_GET_DATA_FAILD,repData.getMsg());
        }
    }

    /**
     * Copies endpoint addresses from the logs, user, pay, h5 and info groups into ApiUrl fields.
     * Only keys already present in ApiUrl.urls are looked up, so a server key missing from that
     * map is ignored even if it matches a name below. A JSON error stops the loop and leaves later
     * entries unset.
     */
    private static void parseRequestUrl(String urls){

        try{

            JSONObject json_urls = new JSONObject(urls);

            JSONObject logs = json_urls.optJSONObject("logs");
            JSONObject user = json_urls.optJSONObject("user");
            JSONObject pay = json_urls.optJSONObject("pay");
            JSONObject other = json_urls.optJSONObject("other");
            JSONObject h5 = json_urls.optJSONObject("h5");

            JSONObject info = json_urls.optJSONObject("info");

            Set<String> urls_keys = ApiUrl.urls.keySet();

            for (String key : urls_keys) {

                if (logs != null && !logs.isNull(key)) {

                    String logsValue = logs.getString(key);

                    // For example, if ApiUrl.urls contains dev_init and the logs group holds
                    // dev_init, that value becomes ApiUrl.SDK_DEVICE_INIT, while the same key
                    // under user would not be read.
                    if ("dev_init".equals(key)) {
                        ApiUrl.SDK_DEVICE_INIT = logsValue;
                        LogUtil.w("dev_init == >" + logsValue);
                    }

                    if ("role_info".equals(key)) {
                        ApiUrl.SDK_ROLE_INFO = logsValue;
                        LogUtil.w("role_info == >" + logsValue);
                    }

                    if ("sdk_runlog".equals(key)) {
                        ApiUrl.SDK_USERDATA_TRACK = logsValue;
                        LogUtil.w("sdk_runlog == >" + logsValue);
                    }

                    if ("sdk_errlog".equals(key)) {
                        ApiUrl.SDK_ERROR = logsValue;
                        LogUtil.w("sdk_errlog == >" + logsValue);
                    }

                    if ("sdk_log".equals(key)) {
                        ApiUrl.SDK_LOG = logsValue;
                        LogUtil.w("sdk_log == >" + logsValue);
                    }

                    if ("iaa_report".equals(key)) {
                        ApiUrl.SDK_IAA_REPORT = logsValue;
                        LogUtil.w("iaa_report == >" + logsValue);
                    }

                    if ("collect".equals(key)) {
                        ApiUrl.SDK_COLLECT_REPORT = logsValue;
                        LogUtil.w("collect == >" + logsValue);
                    }
                }

                if (user != null && !user.isNull(key)) {

                    String userValue = user.getString(key);

                    if ("channel_login".equals(key)) {
                        ApiUrl.SDK_LOGIN_VAREFY_TOKEN = userValue;
                        LogUtil.w("third_login == >" + userValue);
                    }
                }

                if (pay != null && !pay.isNull(key)) {

                    String payValue = pay.getString(key);

                    if ("order_center".equals(key)) {
                        ApiUrl.SDK_PAY_ORDER = payValue;
                        LogUtil.w("order_center == >" + payValue);
                    }

                }

                if (h5 != null && !h5.isNull(key)) {

                    String h5value = h5.getString(key);

                    if ("game_url".equals(key)) {
                        ApiUrl.H5_GAME_URL = h5value;
                        LogUtil.w("game_url == >" + h5value);
                    }
                }

                if (info != null && !info.isNull(key)) {

                    String infoValue = info.getString(key);

                    if ("game_role".equals(key)) {
                        ApiUrl.SDK_GAME_ROLE = infoValue;
                        LogUtil.w("game_role == >" + infoValue);
                    }

                    // Only the key ad_back_check_2 sets AD_BACK_CHECK; a key named ad_back_check
                    // is not read.
                    if("ad_back_check_2".equals(key)){
                        ApiUrl.AD_BACK_CHECK = infoValue;
                        LogUtil.w("ad_back_check == >" + infoValue);
                    }

                }
            }

        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 更新弹窗,退出游戏图标
     */
    private static void infoHandle(Context context,JSONObject info){
        // All sections share one try block, so a JSON error in one stops the ones after it while
        // values already assigned stay, and the error is not reported to the caller.
        try {
            if (!info.isNull("update")) {

                JSONObject update = info.getJSONObject("update");
                String flag = update.getString("flag");
                String apk_url = update.getString("apk_url");
                String tips = update.getString("tips");
                String apk_ver = update.getString("apk_ver");

                // The update dialog appears only when SDKUtils.VersionComparison(apk_ver,
                // game_ver) returns 1, and flag is passed on to the dialog instead of being
                // checked here.
                String game_ver = AppUtils.getVersionName(context);

                LogUtil.w("当前游戏版本 = " + game_ver);
                LogUtil.w("update = " + flag + ";apk_ver = " + apk_ver + ";apk_url = " + apk_url);

                //比较版本号
                if(SDKUtils.VersionComparison(apk_ver, game_ver) == 1){

                    //显示更新弹窗
                    MSDKManager.showUpdateDialog(context, flag,tips,apk_url,apk_ver);
                }
            }

            LogUtil.i("联运初始化成功[info]:"+info);

            if (!info.isNull("exit")) {
                JSONObject exit = info.getJSONObject("exit");

                // The flag must be present or a JSONException stops the rest of info handling; the
                // image and link are stored for ExitManager, which copies them into its ExitBean.
                int exitFlag = exit.getInt("flag");
                SDKConstant.exitImgUrl = exit.getString("img");//退出游戏对话框显示的广告位的图片地址
                SDKConstant.exitToUrl = exit.getString("url");//退出游戏对话框广告位点击跳转地址
            }

            if (!info.isNull("active")) {//公告弹窗,客服跳转
                JSONObject active = info.getJSONObject("active");

                String flag1 = active.getString("flag1");
                String flag2 = active.getString("flag2");
                String url1 = active.getString("url1");
                String url2 = active.getString("url2");

                // 服务端下发的flag1不生效,固定为2
                flag1 = "2";
                // With flag1 fixed at "2", the notice dialog is shown whenever url1 is non-empty,
                // always with true as its third argument.
                if (!flag1.equals("0")) {

                    if (!url1.isEmpty()) {
                        //显示公告弹窗-客服跳转
                        MSDKManager.showNoticeDialog(context, url1, flag1.equals("2"));
                    }
                }

                // flag2 and url2 are stored as received, without checking flag2.
                SDKConstant.loginNoticeFlag = flag2;
                SDKConstant.loginNoticeUrl = url2;
            }

            if (!info.isNull("popup_game")) {
                JSONObject popupGame = info.getJSONObject("popup_game");

                String flag = popupGame.getString("flag");
                String url = popupGame.getString("url");// 跳转地址

                SDKConstant.popup_game_flag = flag;
                SDKConstant.popop_game_url = url;
                // giftCode is optional and falls back to a fixed code when absent, while flag and
                // url are required.
                SDKConstant.popop_game_gift_code = popupGame.optString("giftCode","dalao666");
            }

            if (!info.isNull("review_game")) {
                JSONObject reviewGame = info.getJSONObject("review_game");

                String flag = reviewGame.getString("flag");
                String url = reviewGame.getString("url");// 跳转地址

                SDKConstant.review_game_flag = flag;
                SDKConstant.review_game_url = url;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
