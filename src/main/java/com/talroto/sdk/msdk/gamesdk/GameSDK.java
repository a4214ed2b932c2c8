/*
 * Bridges the shared Platform lifecycle onto SIMGame calls and reports each step to
 * AdReportManager. For each operation a wrapper listener is handed to SIMGame; on success it runs
 * the matching ad report and then forwards the bundle to the caller's listener, and on failure it
 * forwards the code and message unchanged. Login adds a second stage: the SIMGame token goes into
 * Platform.loginSuccessCallback, and the user info it returns decides whether a registration
 * report is sent. Pay skips ordering through Platform when the order already has a moid. The
 * lifecycle hooks expect an Activity context and pair float view show and dismiss across resume
 * and pause.
 */
package com.talroto.sdk.msdk.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.talroto.sdk.gamesdk.ad.AdReportManager;
import com.talroto.sdk.gamesdk.api.SIMGame;
import com.talroto.sdk.gamesdk.module.floatView.FloatViewManager;
import com.talroto.sdk.msdk.api.Platform;
import com.talroto.sdk.msdk.api.callback.MLoginListener;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.InitParams;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.app.GameUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSDK extends Platform {

    public GameSDK(Context context, InitParams initParams, SDKResultListener initlistener) {
        super(context, initParams, initlistener);
    }

    //初始化
    @Override
    protected void initPlatform(final Context context,final SDKResultListener sdkResultListener) {
        // Stores the channel id from AdReportManager before SIMGame.init starts, so the value is
        // already saved when init runs.
        SDKDataConfig.putMDID(context, AdReportManager.getInstance().getchannelId(context));
        SIMGame.getInstance().init(context, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                 //初始化广告-平台sdk
                AdReportManager.getInstance().afterPassPermissionInit(context);
                sdkResultListener.onSuccess(bundle);
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure the ad init is skipped and the caller gets SIMGame's code and message
                // as they are.
                sdkResultListener.onFail(code,msg);
            }
        });
    }

    //登录
    @Override
    protected void loginPlatform(final Context context,final SDKResultListener mResultListener) {
        SIMGame.getInstance().login(context, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // The token is wrapped in a one-entry map, {"access_token": token}, and turned
                // into JSON for the Platform login callback.
                String token = bundle.getString(SDKConstant.LOGIN_TOKEN);
                HashMap<String, String> pararm = new HashMap<>();
                pararm.put("access_token", token);
                String s = GameUtils.mapToJson(pararm);
                // loginSuccessCallback gets the caller's listener, and its MLoginListener gets the
                // raw data plus a uinfo JSON string.
                loginSuccessCallback(context, s, mResultListener, new MLoginListener() {
                    @Override
                    public void data(String data, String uinfo) {
                        LogUtil.i("最终的：data--->" + data + ";uinfo:"+uinfo);
                        try {
                            // uinfo must hold an int is_reg and a string uname. For
                            // {"is_reg":1,"uname":"abc"}, registReport("phone","abc") runs and
                            // then the login report. If either field is missing or uinfo is not
                            // JSON, the exception is caught and only the registration report is
                            // skipped.
                            JSONObject jsonObject = new JSONObject(uinfo);
                            int is_reg = jsonObject.getInt("is_reg");
                            String uname = jsonObject.getString("uname");
                            if(is_reg==1){
                                //注册成功再上报
                                AdReportManager.getInstance().registReport("phone", uname);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try block, so a login report is sent even when parsing
                        // uinfo fails.
                        AdReportManager.getInstance().loginReport("talroto_login");
                    }
                });


            }

            @Override
            public void onFail(int code, String msg) {
                // String concatenation turns a null msg into the text "null" instead of passing
                // null on.
                mResultListener.onFail(code, "" + msg);
            }
        });
    }


    //注销 切换账号
    @Override
    public void logout(Context context,final SDKResultListener listener) {
        // Platform's logout runs before the account change, and the logout report is sent only
        // when changeAccount succeeds.
        super.logout(context, listener);
        SIMGame.getInstance().changeAccount(context,new SDKResultListener(){


            @Override
            public void onSuccess(Bundle bundle) {
                AdReportManager.getInstance().logoutReport();
                listener.onSuccess(bundle);
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onFail(code,msg);
            }
        });
    }


    //切换支付：订单已由Platform.pay下好（有m_order_no），直接打开自有支付页，不再下单
    @Override
    public void pay(Context context, MPayInfo payinfo, SDKResultListener listener) {
        // TextUtils.isEmpty treats null as empty. A non-empty moid goes straight to payPlatform
        // with an empty ext_json, and any other order goes through Platform.pay.
        if (!TextUtils.isEmpty(payinfo.getMoid())) {
            payPlatform(context, payinfo, "", listener);
            return;
        }
        super.pay(context, payinfo, listener);
    }

    //支付
    @Override
    protected void payPlatform(final Context context,final MPayInfo payinfo,String ext_json,final SDKResultListener payListener) {
        Log.i("talroto-sdk","透传参数："+payinfo.getExt());
        // The order report is sent before the payment page opens. The amount is cast to int, so a
        // fractional amount such as 6.99 is reported as 6.
        AdReportManager.getInstance().getOrderReport(payinfo.getDoid(), (int)payinfo.getDmoney());
        SIMGame.getInstance().pay(context,payinfo, new SDKResultListener(){
            @Override
            public void onSuccess(Bundle bundle) {
                // The pay report is sent only on success; a failure or cancel reaches the caller
                // with no report.
                AdReportManager.getInstance().payReport(payinfo);
                payListener.onSuccess(bundle);
            }

            @Override
            public void onFail(int code, String msg) {
                payListener.onFail(code,msg);
            }
        });
    }

    //创建角色信息
    @Override
    public void createRoleInfo(Context context, HashMap<String, String> pararm) {
        // Platform handles the role data first, then the same map goes to the ad report unchanged.
        super.createRoleInfo(context, pararm);
        AdReportManager.getInstance().createRoleReport(pararm);
    }

    //角色升级
    @Override
    public void upgradeRoleInfo(Context context, HashMap<String, String> pararm) {
        super.upgradeRoleInfo(context, pararm);
        // Same order as role creation: Platform first, then the level report with the same map.
        AdReportManager.getInstance().updateRoleLevelReport(pararm);
    }

    //退出游戏
    @Override
    public void exit(final Context context,final SDKResultListener listener) {
        SIMGame.getInstance().exit(context, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // The exit report is sent only when SIMGame confirms the exit.
                AdReportManager.getInstance().exitGameReport();
                listener.onSuccess(bundle);
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onFail(code,msg);
            }
        });
    }

    @Override
    public void setBackToLoginListener(SDKResultListener backToLoginListener) {
        super.setBackToLoginListener(backToLoginListener);
        // The same listener is registered with both Platform and SIMGame, so a back-to-login event
        // from either one reaches it.
        SIMGame.getInstance().setBackToGameLoginListener(backToLoginListener);
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        // context must be an Activity, or the cast throws.
        AdReportManager.getInstance().onPause((Activity) context);

        // Dismissed on every pause and shown again in onResume, so the float view is visible only
        // while the game is in the foreground.
        FloatViewManager.getInstance().dismiss();
    }

    @Override
    public void onRequestPermissionsResult(Context context,int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults is passed on, and Platform's handler is not called here.
        AdReportManager.getInstance().onRequestPermissionsResult((Activity)context, grantResults);
    }

    @Override
    public void onActivityResult(Context context,int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        // Platform handles the result first, then the float view gets the same request and result
        // codes.
        FloatViewManager.getInstance().onActivityResult(context,requestCode, resultCode, data);
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        AdReportManager.getInstance().onResume((Activity) context);

        // Shown after Platform and the ad reporter have resumed; the dismiss in onPause undoes it.
        FloatViewManager.getInstance().show(context);
    }
}
