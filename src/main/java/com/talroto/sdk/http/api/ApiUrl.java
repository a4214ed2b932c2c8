/*
 * Holds the SDK's endpoint URLs as mutable static strings, plus a name-to-URL map. URLs derived
 * from a host are rebuilt when setDoMain or setTalroToServer gets a non-empty host. setEnv points
 * both hosts at test servers.
 */
package com.talroto.sdk.http.api;

import java.util.HashMap;

/**
 *  接口集合
 */
public class ApiUrl
{
    public static String SDK_HOST;
    /**
     * SDK_HOST is still null when these initializers run, so until setDoMain is called each of
     * these holds the text null followed by its path.
     */
    public static String SDK_INIT = SDK_HOST+"/v1/init";
    public static String SDK_AD_INIT = SDK_HOST+"/v1/ad/init"; //广告初始化检查
    public static String SDK_POLICY_CONFIG = SDK_HOST+"/v1/notice"; //政策配置


    public static String SDK_DEVICE_INIT = "";  //设备初始化接口
    public static String SDK_USERDATA_TRACK = ""; //记录当前玩家运行游戏过程中的行为
    public static String SDK_ROLE_INFO = ""; //角色信息
    public static String SDK_ERROR = ""; //错误日志
    public static String SDK_LOG = ""; //SDK日志
    public static String SDK_IAA_REPORT = ""; //IAA广告收益上报
    public static String SDK_COLLECT_REPORT = ""; //收集用户行为，上报给渠道
    public static String SDK_LOGIN_VAREFY_TOKEN = ""; //登录验证
    public static String SDK_PAY_ORDER = ""; //创建订单
    public static String H5_GAME_URL = ""; //H5游戏
    public static String SDK_GAME_ROLE ="";  //游戏角色提交
    public static String AD_BACK_CHECK =""; //广告回调校验
    /**
     * This field is final and built at class load, so it keeps the host value of that moment;
     * setDoMain does not rebuild it.
     */
    public static final String SDK_PRODUCT = "http://test.gamehelper."+SDK_HOST+"/mlTestGoods.php?cchid="; //测试商品

    public static String SDK_ML_HOST;
    /**
     * Like SDK_INIT, this starts with the text null until setTalroToServer supplies a host.
     */
    public static String SDK_ML_INIT = SDK_ML_HOST+"/v1/init";
    public static String FTSDK_LOGIN = ""; //登录
    public static String FTSDK_LOGIN_PHONE = "";  //验证码登录
    public static String FTSDK_TOKEN_LOGIN = "";  //token登录
    public static String FTSDK_ACCOUNT_REG = ""; //注册
    public static String FTSDK_PHONE_REG = ""; //手机注册
    public static String FTSDK_GET_PHONE_VCODE ="";  //获取验证码
    public static String FTSDK_CREATE_ACCOUNT_LOGIN =""; //创建账户
    public static String FTSDK_PERSONAL_CERT = ""; //实名认证
    public static String FTSDK_BIND_PHONE =""; //绑定手机
    public static String FTSDK_FIND_PASSWORD = ""; //忘记密码

    public static String FTSDK_PAY = ""; //支付
    public static String FTSDK_PAY_REFERER = "";

    public static String FTSDK_USER_AGREEMENT = ""; //用户协议

    public static String FTSDK_WINDOWS_URL = ""; //用户中心

    public static String SIMSDK_RED_TIPS = ""; //助力红点

    public static HashMap<String, String> urls = new HashMap<>();


    //URL值映射表
    static {
        // Filled once when the class loads. Each put stores the field's current string, so later
        // reassigning a field leaves its entry unchanged, and changing an entry does not change
        // the field.
        urls.put("dev_init",SDK_DEVICE_INIT);  //设备初始化接口
        urls.put("role_info",SDK_ROLE_INFO);  //角色信息
        urls.put("sdk_runlog",SDK_USERDATA_TRACK); //记录当前玩家运行游戏过程中的行为
        urls.put("sdk_errlog",SDK_ERROR); //错误日志
        urls.put("sdk_log",SDK_LOG); //SDK日志
        urls.put("iaa_report",SDK_IAA_REPORT); //IAA广告收益上报
        urls.put("collect",SDK_COLLECT_REPORT); //收集用户行为，上报给渠道
        urls.put("channel_login",SDK_LOGIN_VAREFY_TOKEN); //登录验证
        urls.put("order_center",SDK_PAY_ORDER); //创建订单
        urls.put("game_role",SDK_GAME_ROLE); //游戏角色提交
        urls.put("ad_back_check_2",AD_BACK_CHECK); //广告回调检查
        urls.put("game_url",H5_GAME_URL); //H5游戏


        urls.put("login",FTSDK_LOGIN);  //account login
        urls.put("mobile_verify_login",FTSDK_LOGIN_PHONE);//验证码登录 /mobile_verify_login
        urls.put("token_login",FTSDK_TOKEN_LOGIN); //账号token登录/token_login
        urls.put("acount_reg",FTSDK_ACCOUNT_REG); //注册  /acount_reg
        urls.put("mobile_reg",FTSDK_PHONE_REG); //手机注册  /mobile_reg
        urls.put("mobile_vcode",FTSDK_GET_PHONE_VCODE); //发送短信  /mobile_vcode
        urls.put("bind_mobile",FTSDK_BIND_PHONE); //绑定手机  /bind_mobile
        urls.put("find_pwd",FTSDK_FIND_PASSWORD); //找回密码  /find_pwd
        urls.put("certificate",FTSDK_PERSONAL_CERT); //实名认证 /certificate
        urls.put("create_account",FTSDK_CREATE_ACCOUNT_LOGIN); ///create_account  创建账号


        urls.put("pay_center", FTSDK_PAY);
        urls.put("pay_referer", FTSDK_PAY_REFERER);

        urls.put("float_center",FTSDK_WINDOWS_URL); //用户中心
        urls.put("lrp_tips", SIMSDK_RED_TIPS); //助力红点
        urls.put("user_agreement",FTSDK_USER_AGREEMENT); //用户协议

    }


    //环境切换
    public static void setEnv(boolean isTest) {
        // A non-test call changes nothing and keeps whatever hosts were set before.
        if (!isTest) {
            return;
        }

        setDoMain("http://channel.test-server.example");
        setTalroToServer("http://sdkapi.test-server.example");
    }
    
    public static void setDoMain(String domain) {

        // The domain must be non-null, and an empty string leaves the host and every derived URL
        // unchanged. For example, setDoMain with host H sets SDK_INIT to H plus /v1/init.
        if (domain.equals("")) {
            return;
        }
        SDK_HOST = domain;
        SDK_INIT = SDK_HOST+"/v1/init";
        SDK_AD_INIT = SDK_HOST+"/v1/ad/init";
        SDK_POLICY_CONFIG = SDK_HOST+"/v1/notice";
    }

    /**
     * Only SDK_ML_INIT is derived from this host, and the same empty-string rule applies.
     */
    public static void setTalroToServer(String domain) {
        if (domain.equals("")) {
            return;
        }
        SDK_ML_HOST = domain;
        SDK_ML_INIT = SDK_ML_HOST+"/v1/init";
    }
}
