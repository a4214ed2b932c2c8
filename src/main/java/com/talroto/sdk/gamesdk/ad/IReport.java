package com.talroto.sdk.gamesdk.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.talroto.sdk.msdk.model.pay.MPayInfo;

import java.util.HashMap;

/**
 * Contract for an ad-channel reporter. Implementations are created by reflection through a public
 * or private constructor that takes an Application.
 */
public interface IReport {

    /**
     * Application的OnCreate中初始化
     * @param application Application对象
     */
    void onApplicationCreate(Application application);
    /**
     * 权限申请完成后进行初始化
     * @param context Context对象
     */
    void init(Context context);

    /**
     * 登录上报
     * @param loginType 登录方式
     */
    void login(String loginType);

    /**
     * 注销上报
     */
    void logout();

    /**
     * 注册上报
     * @param registerType 注册方式
     * @param accountId 账号ID
     */
    void regist(String registerType, String accountId);

    /**
     * 下单上报
     * @param orderId 订单号
     * @param price 金额
     */
    void order(String orderId, int price);

    /**
     * 支付上报
     * @param payInfo 支付信息
     */
    void pay(MPayInfo payInfo);

    /**
     * 退出游戏上报
     */
    void exit();

    /**
     * 生命周期
     * @param activity Activity对象
     */
    void onResume(Activity activity);
    /**
     * This is the pause counterpart of onResume, forwarded from the host Activity.
     */
    void onPause(Activity activity);

    /**
     * 权限申请返回
     */
    void onRequestPermissionsResult(Activity activity, int[] grantResults);

    /**
     * 角色创建上报
     * @param createrole 角色信息
     */
    void roleCreateReport(HashMap<String, String> createrole);

    /**
     * 角色更新上报
     * @param createrole 角色信息Map
     */
    void roleUpdateReport(HashMap<String, String> createrole);

    /**
     * 广告自定义渠道
     */
    String getAdCustomeChannel(Context context);
}
