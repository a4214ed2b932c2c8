package com.talroto.sdk.msdk.model;

/**
 * 错误码管理类
 * 201-299 为SDK使用
 */
public interface IError {


    //201   登录过期/未登陆
    int NO_LOGINED = 201;
    //202   网络超时
    int TIME_OUT = 202;
    //203   网络错误
    int NET_ERROR = 203;
    //204   参数错误
    int PARAMS_ERROR = 204;
    //205   取消登录
    int CANCEL_LOGIN = 205;
    //206   取消支付
    int CANCEL_PAY = 206;
    //207   登录失败
    int LOGIN_FAILD = 207;
    //208   支付失败
    int PAY_FAILD = 208;
    //209   初始化失败
    int INIT_FAILD = 209;
    //210   服务器访问失败
    int ERROR_BAD_PARAMES = 210;
    //211   获取数据失败
    int ERROR_GET_DATA_FAILD = 211;
    //212   当前渠道不支持隐私政策请求
    int PRIVACY_POLICY_UNSUPPORT = 212;
    //213   支付通道关闭
    int PAY_CLOSE = 213;







}
