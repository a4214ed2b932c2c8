/*
 * Builds the form fields for each SDK server call (init, account and phone login, registration,
 * SMS codes, phone binding, identity verification, payment orders, role, event and error reports)
 * and posts them through the shared FTHttpClient. Most methods fill a HashMap with call-specific
 * fields, pass it through addCommonParams to add the shared fields, then hand it to request.
 * request checks connectivity, may show the instance's single ProgressDialog, posts, and relays
 * the reply to the caller's OpenCallBack before dismissing the dialog. requestPolicyConfig signs
 * its own fields instead, and getProduct sends a GET with no fields added.
 */
package com.talroto.sdk.http.api;

import android.content.Context;

import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ProgressDialog;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.app.AppUtils;
import com.talroto.sdk.video.utils.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is tied to the Context passed in: every request, toast and the progress dialog use
 * that Context, so the dialog appears on whatever screen the instance was built from.
 */
public class HttpManager {

    private Context mContext;
    /**
     * Created lazily on the first request or requestJson call and then reused, so at most one
     * dialog exists per instance and every call that asks for it shares it.
     */
    private ProgressDialog dialog;
    /**
     * Instance helper used only for encodeSpecial on the uinfo JSON in the login, registration and
     * password methods; mapToJson is called statically on the class instead.
     */
    private SDKUtils sdkUtils;

    public HttpManager(Context mContext) {
        this.mContext = mContext;
        sdkUtils = new SDKUtils(mContext);
    }

    /**
     * 初始化
     *
     * @param callBack
     */
    public void initReauest(final FTHttpClient.OpenCallBack callBack) {

        // The call-specific map starts empty, so only the common fields are sent, and no dialog is
        // shown.
        request(ApiUrl.SDK_INIT, addCommonParams(mContext, new HashMap<>()), callBack, false);

    }

    /**
     * sdk初始化上传数据，获取广告配置
     *
     * @param callBack
     */
    public void initAdRequest(final FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> initParams = new HashMap<String, String>();
        // Uses the token from getLoginToken, unlike the phone binding, identity verification and
        // red-dot calls, which read getWkLoginToken.
        initParams.put("access_token", LoginDataConfig.getLoginToken(mContext));
        request(ApiUrl.SDK_AD_INIT, addCommonParams(mContext, initParams), callBack, false);
    }

    public void reportIaa(String iaa_ad_id, String iaa_ad_type, HashMap<String, String> infos,
                          final FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("iaa_ad_id", iaa_ad_id);
        params.put("iaa_ad_type", iaa_ad_type);
        // The caller's extra fields are flattened into one JSON string under role_info, the same
        // shape reportCollect and roleDataReauest use, while uinfo carries the stored login user
        // info.
        params.put("role_info", SDKUtils.mapToJson(infos));
        params.put("uinfo", LoginDataConfig.getLoginUinfo(mContext));
        request(ApiUrl.SDK_IAA_REPORT, addCommonParams(mContext, params), callBack, false);
    }

    /**
     * sdk统一行为收集上报
     */
    public void reportCollect(String event_tag, HashMap<String, String> infos,
                              final FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("event_tag", event_tag);
        params.put("role_info", SDKUtils.mapToJson(infos));
        params.put("uinfo", LoginDataConfig.getLoginUinfo(mContext));
        request(ApiUrl.SDK_COLLECT_REPORT, addCommonParams(mContext, params), callBack, false);
    }

    /**
     * SIM初始化上传数据，获取广告配置
     *
     * @param callBack
     */
    public void initSIMReauest(final FTHttpClient.OpenCallBack callBack) {
        request(ApiUrl.SDK_ML_INIT, addCommonParams(mContext, new HashMap<>()), callBack, false);
    }

    /**
     * 获取配置策略
     *
     * @param callBack
     */
    public void requestPolicyConfig(final FTHttpClient.OpenCallBack callBack) {

        // Unlike the other calls, this map does not go through addCommonParams; it carries only
        // the four fields below plus the signature computed over them.
        HashMap<String, String> params = new HashMap<>();

        // Seconds since the epoch as a string: a clock reading of 12345678 ms becomes "12345".
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("cchid", SDKDataConfig.getCCHID(mContext));
        params.put("appid", SDKDataConfig.getAppID(mContext));
        params.put("app_cch_id", SDKDataConfig.getAPPCCHID(mContext));
        try {
            // The signature is computed after the four fields are in the map and before sign
            // itself is added, so it covers exactly tm, cchid, appid and app_cch_id; on
            // IOException the trace is printed and the map is posted without sign.
            params.put("sign", FTHttpUtils.getSignature(params, mContext));
        } catch (IOException e) {
            e.printStackTrace();
        }

        request(ApiUrl.SDK_POLICY_CONFIG, params, callBack, false);

    }

    /**
     * 登录(账号/密码登录)
     *
     * @param uname    用户名
     * @param pwd      密码
     * @param callBack
     */
    public void loginReauest(String uname, String pwd, final FTHttpClient.OpenCallBack callBack,
                             boolean showLoading) {

        // Credentials travel in one uinfo field rather than as separate form fields: a JSON object
        // such as {"vname":"u1","pwd":"p1"} run through encodeSpecial.
        HashMap<String, String> loginParams = new HashMap<>();
        JSONObject info = new JSONObject();
        // If building the JSON throws JSONException, uinfo is left out and the request is still
        // sent.
        try {
            info.put("vname", uname);
            info.put("pwd", pwd);
            loginParams.put("uinfo", sdkUtils.encodeSpecial(info.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request(ApiUrl.FTSDK_LOGIN, addCommonParams(mContext, loginParams), callBack, showLoading);
    }

    /**
     * 通过access_token登录
     *
     * @param access_token access_token
     * @param callBack
     */
    public void loginByTokenRequest(String access_token, String vname,
                                    final FTHttpClient.OpenCallBack callBack, boolean showLoading) {

        HashMap<String, String> loginParams = new HashMap<>();
        // Token login sends the token as a plain field and only the account name, with no
        // password, in the encoded uinfo.
        loginParams.put("access_token", access_token);

        try {
            JSONObject info = new JSONObject();
            info.put("vname", vname);
            loginParams.put("uinfo", sdkUtils.encodeSpecial(info.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request(ApiUrl.FTSDK_TOKEN_LOGIN, addCommonParams(mContext, loginParams), callBack,
                showLoading);
    }

    /**
     * 账号注册
     *
     * @param uname    用户名
     * @param pwd      密码
     * @param callBack
     */
    public void regAccountReauest(String uname, String pwd,
                                  final FTHttpClient.OpenCallBack callBack) {

        HashMap<String, String> regParams = new HashMap<>();
        JSONObject info = new JSONObject();
        try {
            info.put("vname", uname);
            info.put("pwd", pwd);
            regParams.put("uinfo", sdkUtils.encodeSpecial(info.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Registration always shows the progress dialog because showDialog is fixed to true; phone
        // login, guest login, phone registration and password recovery do the same.
        request(ApiUrl.FTSDK_ACCOUNT_REG, addCommonParams(mContext, regParams), callBack,
                true);
    }

    /**
     * 手机号登录
     *
     * @param phone    手机号
     * @param code     手机验证码
     * @param callBack
     */
    public void loginByPhoneRequest(String phone, String code, final FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> loginParams = new HashMap<>();
        loginParams.put("vcode", code);
        // vcode_id is the same fixed value in every SMS-code call here, and vcode_type 6 is the
        // phone-login value in the type list documented on getVCodeReauest.
        loginParams.put("vcode_id", "100");
        loginParams.put("vcode_type", "6");

        try {

            JSONObject info = new JSONObject();
            info.put("vname", phone);
            loginParams.put("uinfo", sdkUtils.encodeSpecial(info.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request(ApiUrl.FTSDK_LOGIN_PHONE, addCommonParams(mContext, loginParams), callBack, true);
    }

    /**
     * 游客登录
     *
     * @param callBack
     */
    public void getAccount(final FTHttpClient.OpenCallBack callBack) {

        // Guest login sends no user data, only the common fields.
        request(ApiUrl.FTSDK_CREATE_ACCOUNT_LOGIN, addCommonParams(mContext, new HashMap<>()), callBack, true);
    }

    /**
     * 获取短信验证码
     *
     * @param vcode_type 1：账号注册，2：绑定手机号，3：找回密码，6：手机号登录
     * @param callBack
     */
    public void getVCodeReauest(String phone, String vcode_type,
                                final FTHttpClient.OpenCallBack callBack) {

        HashMap<String, String> vcodeParams = new HashMap<>();
        vcodeParams.put("mobile", phone);
        vcodeParams.put("vcode_type", vcode_type);
        // The phone number goes as a plain mobile field here, not inside the encoded uinfo as in
        // the login and registration calls.
        vcodeParams.put("vcode_id", "100");

        request(ApiUrl.FTSDK_GET_PHONE_VCODE, addCommonParams(mContext, vcodeParams), callBack, false);
    }

    /**
     * 手机号注册接口
     *
     * @param phone       手机号
     * @param vcode       短信验证码
     * @param pwd         密码
     * @param callBack
     */
    public void phoneRegReauest(String phone, String vcode, String pwd,
                                final FTHttpClient.OpenCallBack callBack) {

        HashMap<String, String> phoneRegParams = new HashMap<>();
        JSONObject info = new JSONObject();
        try {
            info.put("vname", phone);
            info.put("pwd", pwd);
            // The vcode fields sit inside the same try as the JSON puts, so a JSONException skips
            // every later field and the request goes out with none of uinfo, vcode, vcode_id or
            // vcode_type.
            phoneRegParams.put("uinfo", sdkUtils.encodeSpecial(info.toString()));
            phoneRegParams.put("vcode", vcode);
            phoneRegParams.put("vcode_id", "100");
            phoneRegParams.put("vcode_type", "1");// 1：账号注册，2：绑定手机号，3：找回密码，6：手机号登录

        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(ApiUrl.FTSDK_PHONE_REG, addCommonParams(mContext, phoneRegParams), callBack, true);

    }

    /**
     * 找回密码
     *
     * @param phone    手机号或账号
     * @param vcode    短信验证码
     * @param pwd      密码
     * @param callBack
     */
    public void findPasswordReauest(String phone, String vcode, String pwd,
                                    final FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> findPwdParams = new HashMap<>();
        JSONObject info = new JSONObject();
        try {
            info.put("vname", phone);
            info.put("pwd", pwd);

            // Same layout and failure behaviour as phoneRegReauest; only the endpoint and
            // vcode_type 3 differ.
            findPwdParams.put("uinfo", sdkUtils.encodeSpecial(info.toString()));
            findPwdParams.put("vcode", vcode);
            findPwdParams.put("vcode_id", "100");
            findPwdParams.put("vcode_type", "3");// 1：账号注册，2：绑定手机号，3：找回密码，6：手机号登录

        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(ApiUrl.FTSDK_FIND_PASSWORD, addCommonParams(mContext, findPwdParams), callBack, true);
    }

    /**
     * 绑定手机号
     *
     * @param mobile
     * @param vcode
     * @param callBack
     * @param showDialog
     */
    public void bindPhoneReauest(String mobile, String vcode,
                                 final FTHttpClient.OpenCallBack callBack, boolean showDialog) {
        HashMap<String, String> bindPhoneParams = new HashMap<>();
        // The phone number and code are plain fields, and the account to bind is identified only
        // by the token from getWkLoginToken.
        bindPhoneParams.put("mobile", mobile);
        bindPhoneParams.put("vcode", vcode);
        bindPhoneParams.put("vcode_id", "100");
        bindPhoneParams.put("vcode_type", "2");// 1：账号注册，2：绑定手机号，3：找回密码，6：手机号登录
        bindPhoneParams.put("access_token", LoginDataConfig.getWkLoginToken(mContext));

        request(ApiUrl.FTSDK_BIND_PHONE, addCommonParams(mContext, bindPhoneParams), callBack,
                showDialog);
    }

    /**
     * 个人实名认证
     *
     * @param id
     * @param rname
     * @param callBack
     * @param showDialog
     */
    public void certificateReauest(String id, String rname,
                                   final FTHttpClient.OpenCallBack callBack, boolean showDialog) {

        // The ID number and real name are sent as plain fields with the same token
        // bindPhoneReauest uses; the dialog appears only when showDialog is true.
        HashMap<String, String> certParams = new HashMap<>();
        certParams.put("id_num", id);
        certParams.put("rname", rname);
        certParams.put("access_token", LoginDataConfig.getWkLoginToken(mContext));
        request(ApiUrl.FTSDK_PERSONAL_CERT, addCommonParams(mContext, certParams), callBack,
                showDialog);
    }

    /**
     * 支付下单
     *
     * @param payInfo
     * @param original_order_amt
     * @param callBack
     */
    public void payOrderRequest(MPayInfo payInfo, String channelType, String original_order_amt,
                                final FTHttpClient.OpenCallBack callBack) {
        // Maps the game's payment info onto server field names. Numeric getters become strings by
        // concatenation with an empty string, channelType goes under ext while the game's own
        // extra data goes under cp_ext, and the token comes from payInfo rather than from stored
        // login data.
        HashMap<String, String> payParams = new HashMap<>();
        payParams.put("order_amt", payInfo.getDmoney() + "");
        payParams.put("cp_order_no", payInfo.getDoid());
        payParams.put("role_id", payInfo.getDrid());
        payParams.put("role_name", payInfo.getDrname());
        payParams.put("role_level", payInfo.getDrlevel() + "");
        payParams.put("server_id", payInfo.getDsid() + "");
        payParams.put("server_name", payInfo.getDsname());
        payParams.put("product_name", payInfo.getProductName());
        payParams.put("cp_ext", payInfo.getDext());
        payParams.put("ext", channelType);
        // The caller's original_order_amt is passed through unchanged next to order_amt, which
        // comes from getDmoney, so the server receives both amounts.
        payParams.put("original_order_amt", original_order_amt);
        payParams.put("product_id", payInfo.getProductId() + "");
        payParams.put("product_amount", payInfo.getProductNum() + "");
        payParams.put("product_desc", payInfo.getProductDesc());
        payParams.put("access_token", payInfo.getAccess_token());

        request(ApiUrl.SDK_PAY_ORDER, addCommonParams(mContext, payParams), callBack, false);
    }

    public void deviceInitRequest(final FTHttpClient.OpenCallBack callBack) {
        // Device snapshot: screen width and height in pixels, network type, brand, model, OS
        // version and an app-level device id, plus the package name, MAC and SDK version constant.
        HashMap<String, String> devParams = new HashMap<>();
        devParams.put("pkg_name", mContext.getPackageName());
        devParams.put("sdk_ver", SDKConstant.sdkVersion);
        devParams.put("mac", SDKDataConfig.getDeviceMac(mContext));
        devParams.put("wpi", AppUtils.getWpixels(mContext) + "");
        devParams.put("hpi", AppUtils.getHpixels(mContext) + "");
        devParams.put("os", "android");
        devParams.put("net", AppUtils.getNetType(mContext));
        devParams.put("dev_brand", AppUtils.getBrand());
        devParams.put("dev_model", AppUtils.getModel());
        devParams.put("os_ver", AppUtils.getOSversion());
        devParams.put("app_dev", AppUtils.getAppDeviceId(mContext));
        request(ApiUrl.SDK_DEVICE_INIT, addCommonParams(mContext, devParams), callBack, false);
    }

    /**
     * 上报数据点这
     *
     * @param action
     */
    public void roleInfoPost(final String action, final HashMap<String, String> infos) {
        // The callback only writes logs: on server code 200 it logs success to both LogUtil and
        // Log, on any other code it writes a failure line to Log, and onFail is empty, so
        // transport errors leave no log from here.
        roleDataReauest(action, infos, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    LogUtil.w(action + "上报成功");
                    // infos must not be null, because both branches call toString on it.
                    Log.w(action + "上报成功, info: " + infos.toString());
                } else {

                    Log.w(action + "上报失败, info: " + infos.toString());

                }
            }

            @Override
            public void onFail(int code, String errMsg) {

            }

        });
    }

    /**
     * 上传玩家数据
     *
     * @param action
     * @param infos
     * @param callBack
     */
    public void roleDataReauest(String action, HashMap<String, String> infos,
                                final FTHttpClient.OpenCallBack callBack) {
        // Sends the action name, the stored uinfo and the caller's map as JSON under role_info;
        // the caller chooses the action string, as roleInfoPost shows.
        HashMap<String, String> roleParams = new HashMap<>();
        roleParams.put("action", action);
        roleParams.put("uinfo", LoginDataConfig.getLoginUinfo(mContext));
        roleParams.put("role_info", SDKUtils.mapToJson(infos));

        request(ApiUrl.SDK_ROLE_INFO, addCommonParams(mContext, roleParams), callBack, false);
    }

    /**
     * 验证角色信息
     *
     * @param server_id
     * @param role_id
     * @param callBack
     */
    public void roleRealInfoRequest(String server_id, String role_id,
                                    final FTHttpClient.OpenCallBack callBack) {

        HashMap<String, String> roleParams = new HashMap<>();
        // Only the server and role ids plus the stored uinfo are sent.
        roleParams.put("role_id", role_id);
        roleParams.put("server_id", server_id);
        roleParams.put("uinfo", LoginDataConfig.getLoginUinfo(mContext));

        request(ApiUrl.SDK_GAME_ROLE, addCommonParams(mContext, roleParams), callBack, false);

    }

    /**
     * 提示未读消息
     *
     * @param callBack
     */
    public void checkNotifyDot(final FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", LoginDataConfig.getWkLoginToken(mContext));
        request(ApiUrl.SIMSDK_RED_TIPS, addCommonParams(mContext, params), callBack, false);
    }

    /**
     * 广告回传结果检查
     *
     * @param params
     * @param callBack
     */
    public void adReportCheck(HashMap<String, String> params,
                              final FTHttpClient.OpenCallBack callBack) {
        // A null map is replaced with an empty one so addCommonParams always gets a map; the log
        // line shows only the caller's fields, before the common ones are added.
        if (params == null) {
            params = new HashMap<>();
        }
        LogUtil.i("params===>:" + params);
        requestJson(ApiUrl.AD_BACK_CHECK, addCommonParams(mContext, params), callBack, false);
    }

    /**
     * 投放平台登陆回传token
     *
     * @param callBack
     */
    public void mLogin(String data, final FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> mloginParams = new HashMap<>();

        try {
            // The platform login data is URL-encoded as UTF-8 before the common fields are added,
            // so "a b&c" is sent as "a+b%26c".
            mloginParams.put("cch_login_data", URLEncoder.encode(data, "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        request(ApiUrl.SDK_LOGIN_VAREFY_TOKEN, addCommonParams(mContext, mloginParams),
                callBack, false);
    }

    /**
     * 错误日志上报
     */
    public void sdkErrorLogPost(final String type, String errorMessage) {
        // The callback only logs the type on code 200; other codes and failures produce nothing
        // here.
        sdkErrorLog(type, errorMessage, new FTHttpClient.OpenCallBack() {

            @Override
            public void onSuccess(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    LogUtil.w(type + "错误日志上报成功");
                }
            }

            @Override
            public void onFail(int code, String errMsg) {

            }
        });
    }

    /**
     * 错误日志上报请求
     *
     * @param callBack
     */
    public void sdkErrorLog(String type, String errorMessage, final FTHttpClient.OpenCallBack callBack) {
        // Besides the error type under action and the message under err_msg, it sends a subset of
        // the deviceInitRequest fields: SDK version, brand, model, OS version, OS name and network
        // type.
        HashMap<String, String> errorLog = new HashMap<>();
        errorLog.put("action", type);
        errorLog.put("err_msg", errorMessage);
        errorLog.put("sdk_ver", SDKConstant.sdkVersion);
        errorLog.put("dev_brand", AppUtils.getBrand());
        errorLog.put("dev_model", AppUtils.getModel());
        errorLog.put("os_ver", AppUtils.getOSversion());
        errorLog.put("os", "android");
        errorLog.put("net", AppUtils.getNetType(mContext));
        request(ApiUrl.SDK_ERROR, addCommonParams(mContext, errorLog), callBack, false);
    }

    /**
     * sdk数据点上报
     *
     * @param action
     */
    public void sdkAction(final String action) {
        // The callback logs the event with SDKConstant.initSuccessTime on code 200 and ignores
        // everything else.
        sdkActionRequest(action, new FTHttpClient.OpenCallBack() {

            @Override
            public void onSuccess(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    LogUtil.eventLog(
                            "action：" + action + ",上报成功" + ",initTime = " + SDKConstant.initSuccessTime);

                }
            }

            @Override
            public void onFail(int code, String errMsg) {

            }

        });

    }

    /**
     * sdk数据点上报请求
     *
     * @param callBack
     */
    public void sdkActionRequest(String eventReport, final FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> actionParams = new HashMap<>();
        actionParams.put("event_id", eventReport);
        // init_time is read from the static SDKConstant.initSuccessTime at call time, so it
        // carries whatever that field holds when the event is sent.
        actionParams.put("init_time", SDKConstant.initSuccessTime);

        request(ApiUrl.SDK_USERDATA_TRACK, addCommonParams(mContext, actionParams), callBack, false);
    }

    /**
     * sdk行为收集(标签)上报
     *
     * @param actionType 上报事件标签
     */
    public void sdkEventRequest(String actionType, final FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> eventLog = new HashMap<>();
        eventLog.put("event_tag", actionType);
        // Click time is in whole seconds, computed as in requestPolicyConfig, and the token comes
        // from getLoginToken.
        eventLog.put("click_time", "" + System.currentTimeMillis() / 1000);
        eventLog.put("access_token", LoginDataConfig.getLoginToken(mContext));

        request(ApiUrl.SDK_LOG, addCommonParams(mContext, eventLog), callBack, false);
    }

    public void getProduct(String cchid, final FTHttpClient.OpenCallBack callBack) {
        // Bypasses request: a GET with cchid appended straight onto the URL, with no common
        // fields, network check or dialog. For cchid "12" the URL is SDK_PRODUCT followed by "12".
        FTHttpClient.getInstance(mContext).get(ApiUrl.SDK_PRODUCT + cchid, new HashMap<>(), callBack, false);

    }

    /**
     * The send path for nearly every method here. When the network check fails, the method only
     * shows a toast and returns, so the caller's callback gets neither onSuccess nor onFail. On a
     * reply the caller's callback runs first and the dialog is dismissed after it, on both paths.
     */
    private void request(String url,
                         final HashMap<String, String> params, final FTHttpClient.OpenCallBack callBack,
                         boolean showDialog) {
        // The dialog is built even when showDialog is false, so the first call of any kind creates
        // it.
        if (dialog == null) {
            dialog = new ProgressDialog(mContext);
        }
        if (!AppUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, "请检查网络是否链接");
            return;
        }
        if (showDialog && dialog != null && mContext != null) {
            dialog.show();
        }
        FTHttpClient.getInstance(mContext).post(url, params,
                new FTHttpClient.OpenCallBack() {
                    @Override
                    public void onSuccess(ResponseData responseData) {
                        callBack.onSuccess(responseData);

                        // Dismissal is guarded by isShowing, so calls made without a dialog leave
                        // it alone; because the dialog is shared, the first reply to arrive closes
                        // it even while another call that showed it is still waiting.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFail(int code, String errMsg) {
                        callBack.onFail(code, errMsg);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Follows exactly the same steps as request, including the network check that returns without
     * a callback, and it also sends through the client's post call.
     */
    private void requestJson(String url,
                             final HashMap<String, String> params, final FTHttpClient.OpenCallBack callBack,
                             boolean showDialog) {
        if (dialog == null) {
            dialog = new ProgressDialog(mContext);
        }
        if (!AppUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, "请检查网络是否链接");
            return;
        }
        if (showDialog && dialog != null && mContext != null) {
            dialog.show();
        }
        FTHttpClient.getInstance(mContext).post(url, params,
                new FTHttpClient.OpenCallBack() {
                    @Override
                    public void onSuccess(ResponseData responseData) {
                        callBack.onSuccess(responseData);

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFail(int code, String errMsg) {
                        callBack.onFail(code, errMsg);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Wraps FTHttpUtils.addCommonParams so callers need no try block; on IOException the trace is
     * printed and the local map, still null, is returned and then passed on to request.
     */
    private HashMap<String, String> addCommonParams(Context context, HashMap<String, String> params) {
        HashMap<String, String> map = null;
        try {
            map = FTHttpUtils.addCommonParams(context, params);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }
}
