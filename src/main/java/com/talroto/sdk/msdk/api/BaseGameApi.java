/*
 * Runs a game SDK's startup sequence, then forwards game calls to a platform implementation held
 * in the static sdkapi. initSDK wraps the caller's listener and blocks emulators when the config
 * forbids them. It then fetches policy config, shows the privacy dialog on first run and starts a
 * permission request through PermissionsManager. handleInitFlow, documented as the step after
 * permissions, runs platform init, an optional splash and then initPlatformSDK, which picks a
 * switched platform or the subclass's getPlatform result. Login, logout, pay, exit, role reporting
 * and lifecycle callbacks all check sdkapi first and do nothing, or fail, while it is null.
 */
package com.talroto.sdk.msdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.snail.antifake.jni.EmulatorDetectUtil;
import com.talroto.sdk.gamesdk.SwitchGame;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.InitParams;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.module.easypermissions.PermissionsManager;
import com.talroto.sdk.msdk.module.exit.ExitManager;
import com.talroto.sdk.msdk.module.init.GetGameConfig;
import com.talroto.sdk.msdk.module.init.MSDKInitManager;
import com.talroto.sdk.msdk.module.views.SDKPrivacyPolicyDialog;
import com.talroto.sdk.msdk.module.views.SDKSplashDialog;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.app.AppUtils;
import com.talroto.sdk.oaid.OaidFactory;
import com.talroto.sdk.video.imp.base.MADManager;

import java.util.HashMap;

/**
 * 统一管理接口，针对SDK
 */
public abstract class BaseGameApi implements GameSDKInterface {

    /**
     * Set by the latest initSDK call and reused by every later stage. The permission step casts it
     * to Activity, so initSDK must receive an Activity.
     */
    public Context mContext;

    /**
     * Rebuilt on each initSDK or showPolicyView call with baseInitListener. In showPolicyView that
     * listener is still null unless initSDK ran earlier.
     */
    private GetGameConfig gameConfig = null;

    /**
     * Wraps the caller's init listener so that isInitIng is cleared before each result is
     * forwarded. Every later init stage reports through this wrapper.
     */
    public SDKResultListener baseInitListener;

    /**
     * Kept so initPlatformSDK can apply it to sdkapi when sdkapi is created after the listener was
     * set.
     */
    public SDKResultListener backToLoginListener;

    /**
     * Static, so it is shared by all instances. It stays null until initPlatformSDK assigns it,
     * and every forwarding method checks it.
     */
    public static GameSDKInterface sdkapi;

    /**
     * Retry counter for deviceInit. It starts at 1 and nothing resets it, so once it passes 3 no
     * further retries happen in this instance.
     */
    int devInitTime = 1;

    /**
     * Static config loaded from MSDKInitManager; it decides whether emulators are allowed, whether
     * the splash shows and whether the platform's exit is used.
     */
    public static InitParams initParams;//多平台配置

    private String appKey;

    /**
     * Last role map passed to a role report. It is replaced by reference and is not copied.
     */
    private HashMap<String,String> currentRoleInfo = new HashMap<>();

    /**
     * 默认防快速点击的间隔时间(ms)
     */
    private final static long MIN_CLICK_DELAY_TIME = 500;

    /**
     * Time of the last call that passed through isQuickClick; it starts at 0, so the first call
     * always passes.
     */
    private long clickTime;

    /**
     * Cleared only by baseInitListener callbacks. The emulator branch returns without reporting,
     * but its dialog button ends the process.
     */
    private boolean isInitIng = false;


    public void initSDK(Context context, SDKResultListener initListener) {
        // Reads the key from app metadata; the three-argument overload does the same for an empty
        // key, so this matches passing null.
        initSDK(context,AppUtils.getApplicationInfo(context,"talroto_app_key"), initListener);
    }

    public void initSDK(Context context,String appkey, SDKResultListener initListener) {
        LogUtil.w("初始化接口");
        mContext = context;

        // A repeated call while init is running returns without calling its listener.
        if (isInitIng) {
            LogUtil.e("正在初始化中，请勿重复初始化...");
            return;
        }
        isInitIng = true;

        // Installed before any step can fail, so every failure path below clears the guard.
        baseInitListener = new SDKResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                isInitIng = false;
                initListener.onSuccess(data);
            }

            @Override
            public void onFail(int code, String error) {
                isInitIng = false;
                initListener.onFail(code, error);
            }
        };

        // A null or empty key falls back to the metadata value.
        if (TextUtils.isEmpty(appkey)){
            appKey = AppUtils.getApplicationInfo(context,"talroto_app_key");
        }else{
            appKey = appkey;
        }

        // Must load before the emulator check, which dereferences initParams.
        initParams = MSDKInitManager.getInstance().getMultiConfig(context);

        gameConfig = new GetGameConfig(context, baseInitListener);  //游戏配置参数


        LogUtil.i("是否允许模拟器登录：" + initParams.isAllowSimulator());
        // Blocks only when both conditions hold. The dialog cannot be cancelled, and the init
        // listener is never called on this path.
        if (EmulatorDetectUtil.isEmulator() && !initParams.isAllowSimulator()) {
            final AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setTitle("禁止游戏提醒")
                    .setCancelable(false)
                    .setNegativeButton("我知道了", (dialog, which) -> {
                        // Exits the VM, then kills the process by pid as a second step.
                        System.exit(0);
                        Process.killProcess(Process.myPid());
                    }).setMessage("本游戏禁止模拟器运行，为了保证游戏的正常运行，请使用手机真机进行游玩！感谢您的理解与支持！！")
                    .create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            return;
        }

        // A failed policy fetch goes straight to baseInitListener; on success the flow continues
        // to the privacy dialog or to permissions.
        MSDKInitManager.getInstance().requestPolicyConfig(context, appKey, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle data) {

                //第一次需要弹隐私政策。
                if (!SDKDataConfig.getIsPolicy(mContext) && SDKConstant.isShowPolicy){
                    showPolicyView(mContext, new SDKResultListener() {
                        @Override
                        public void onSuccess(Bundle data) {
                            SDKDataConfig.setIsPolicy(mContext,true);//第一次同意了隐私政策
                            // Casts mContext to Activity, so a non-Activity context throws
                            // ClassCastException here.
                            permissionsManager = new PermissionsManager(BaseGameApi.this, (Activity) mContext);//申请权限
                            permissionsManager.requestPermission(mContext);
                        }
                        @Override
                        public void onFail(int code, String error) {
                            //用户拒绝协议
                            LogUtil.w("用户不同意隐私政策");
                            // A refusal is reported as INIT_FAILD. This replaces the code 212 that
                            // the private dialog helper sends.
                            baseInitListener.onFail(IError.INIT_FAILD,"初始化失败！！");
                        }
                    });
                }else{
                    permissionsManager = new PermissionsManager(BaseGameApi.this, (Activity) mContext);//申请权限
                    permissionsManager.requestPermission(mContext);
                }
            }

            @Override
            public void onFail(int code, String error) {
                baseInitListener.onFail(code,error);
            }
        });
    }

    @Override
    public void showPolicyView(final Context context, String appkey, final SDKResultListener listener) {
        LogUtil.w("显示隐私弹窗");

        initParams = MSDKInitManager.getInstance().getMultiConfig(context);

        // baseInitListener is null here unless initSDK has run before.
        gameConfig = new GetGameConfig(context, baseInitListener);  //游戏配置参数

        if (TextUtils.isEmpty(appkey)){
            this.appKey = AppUtils.getApplicationInfo(context,"talroto_app_key");
        }else{
            this.appKey = appkey;
        }

         MSDKInitManager.getInstance().requestPolicyConfig(context, this.appKey, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                //第一次需要弹隐私政策。
                if (!SDKDataConfig.getIsPolicy(context) && SDKConstant.isShowPolicy){
                    // Calls the private two-argument overload, which shows the dialog; this is not
                    // recursion.
                    showPolicyView(context, listener);
                }else{
                    //已同意过隐私政策，直接回调成功。
                    listener.onSuccess(new Bundle());
                }
            }

            @Override
            public void onFail(int code, String error) {
                listener.onFail(code,error);
            }
        });

    }
    //隐私政策
    private void showPolicyView(Context context, SDKResultListener listener){

        // On acceptance the helper stores the consent flag, then reports success with an empty
        // Bundle. On refusal it reports code 212.
        final SDKPrivacyPolicyDialog privacyPolicyDialog = new SDKPrivacyPolicyDialog(context, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                SDKDataConfig.setIsPolicy(context,true);//第一次同意了隐私政策
                listener.onSuccess(new Bundle());
            }

            @Override
            public void onFail(int code, String error) {
                LogUtil.w("用户不同意隐私政策");
                listener.onFail(212,"拒绝接收隐私协议");
            }
        });

        privacyPolicyDialog.show();

    }


    /**
     * Created only on initSDK's permission path. The two result callbacks forward to it once it is
     * set.
     */
    private PermissionsManager permissionsManager;


    /**
     * 权限申请后的流程处理
     * OAID初始化
     * 游戏配置获取
     * 初始化SDK
     * 初始化完成
     */
    public void handleInitFlow(Context context) {
        //初始化OAID
        OaidFactory.getDefault().initOaid(context, (oaid, vaid, aaid) -> {
            // Runs on its own: platform init below does not wait for the OAID result.
            LogUtil.i("oaid:" + oaid + "；vaid:" + vaid + "；aaid:" + aaid);
            // An empty OAID leaves any previously stored value untouched.
            if (!TextUtils.isEmpty(oaid)){
                SDKDataConfig.putOAID(context,oaid);  //保存oaid
            }else{
                LogUtil.e("==================>>>当前获取到的oaid是空的！！！！,尝试去渠道那边拿"+SDKDataConfig.getOAID(context));
            }
        });

        //获取游戏配置
        MSDKInitManager.getInstance().getGameConfig(mContext);
        //平台初始化
        MSDKInitManager.getInstance().init(mContext, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                // The timestamp is stored in whole seconds; for example, 12,345 ms becomes "12".
                LogUtil.w("初始化完成");
                //记录一个初始化完成后的时间戳
                String timestamp = System.currentTimeMillis()/1000+"";
                SDKConstant.initSuccessTime = timestamp;

                // A value of "1" skips showSplash entirely. Any other value, including null, goes
                // through showSplash, which may still skip the splash.
                if ("1".equals(SDKConstant.isShowSplashImg)) {
                    //初始化平台SDK
                    initPlatformSDK(baseInitListener);
                } else {
                    showSplash();
                }
            }

            @Override
            public void onFail(int code, String error) {
                //初始化失败
                baseInitListener.onFail(code, error);
            }
        });

    }

    /**
     * 显示闪屏
     */
    private void showSplash() {
        // The splash shows only when initParams exists and getIsSplashShow() returns exactly 1.
        if (initParams == null || initParams.getIsSplashShow() != 1) {
            initPlatformSDK(baseInitListener);
            return;
        }
        //显示闪屏界面
        final SDKSplashDialog splashDialog = new SDKSplashDialog(mContext);
        // Platform init runs on any dismissal. The dialog cannot be cancelled, so the dialog
        // itself must dismiss.
        splashDialog.setOnDismissListener(dialog -> {
            initPlatformSDK(baseInitListener);
        });
        splashDialog.setCancelable(false);
        splashDialog.show();

    }


    /**
     * 初始化平台SDK
     *
     * @param listener
     */
    private synchronized void initPlatformSDK(SDKResultListener listener) {

        LogUtil.w("cdata = " + SDKDataConfig.getCdata(mContext));
        //判断是否要切换平台
        if ("1".equals(SDKDataConfig.getCdata(mContext))) {
            // The switch path passes the caller's listener straight to SwitchGame. It starts
            // deviceInit at once, whatever the outcome of that platform's init.
            Log.i("sdk_dev", "切换平台");
            sdkapi = SwitchGame.getInstance().createGameSdk(mContext,initParams,listener);

            deviceInit();
        } else {
            // The subclass path starts device activation and reports success only after the
            // platform succeeds. The listener gets a new empty Bundle, not the platform's data.
            sdkapi = getPlatform(mContext, initParams, new SDKResultListener() {
                @Override
                public void onSuccess(Bundle data) {
                    deviceInit();
                    listener.onSuccess(new Bundle());
                }

                @Override
                public void onFail(int code, String error) {
                    listener.onFail(code, error);
                }
            });
        }

        // A null platform fails init with INIT_FAILD.
        if (sdkapi == null) {
            LogUtil.e("平台初始化未完成");
            listener.onFail(IError.INIT_FAILD, "SDK未初始化");
            return;
        }

        // Applies a back-to-login listener that was set before the platform existed.
        if (backToLoginListener != null){
            sdkapi.setBackToLoginListener(backToLoginListener);
        }

    }


    /**
     * 登录接口
     *
     * @param context 上下文
     */
    @Override
    public void login(Context context, final SDKResultListener loginListener) {
        LogUtil.w("登录接口");
        // The null check runs before the click check, so an uninitialised call always gets a
        // failure. Calls dropped as quick clicks get no callback at all.
        if (sdkapi == null) {
            LogUtil.w("平台初始化未完成");
            loginListener.onFail(IError.LOGIN_FAILD, "SDK未初始化");
            return;
        }

        if (isQuickClick()) {
            LogUtil.e("点击太快了，请慢一点！！");
            return;
        }
        // Posted to the main thread. afterLogin casts context to Activity.
        runOnUIThread(() -> sdkapi.login(context, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                loginListener.onSuccess(data);
                MADManager.getInstance().afterLogin((Activity) context);
                LogUtil.w("<----登录完成==={ " + data.toString() + "}");
            }

            @Override
            public void onFail(int code, String error) {
                //返回205时重新登录
                if (code == IError.CANCEL_LOGIN) {
                    BaseGameApi.this.login(context, loginListener);
                } else {
                    loginListener.onFail(code, error);
                }
                LogUtil.w("<----登录失败==={ code ：" + code + "，msg : " + error + " }");

            }
        }));


    }

    /**
     * 注销登录接口
     */
    @Override
    public void logout(final Context context, final SDKResultListener listener) {
        LogUtil.w("logout接口");

        // When sdkapi is null the listener is never called.
        if (sdkapi != null){
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    sdkapi.logout(context, new SDKResultListener() {
                        @Override
                        public void onSuccess(Bundle data) {
                            listener.onSuccess(data);
                            LogUtil.w("<----logout完成==={ " + data.toString() + "}");
                        }

                        @Override
                        public void onFail(int code, String error) {
                            listener.onFail(code, error);
                        }
                    });
                }
            });
        }
    }

    /**
     * @param info 支付信息
     */
    @Override
    public void pay(final Context context, final MPayInfo info, final SDKResultListener paylistener) {
        LogUtil.w("支付接口");
        // The string is built and then discarded.
        info.toString();

        //数量超过100时重置为1
        if (info.getProductNum() > 100) {
            info.setProductNum(1);
        }

        // The click check runs before the null check, so dropped pay calls get no callback.
        if (isQuickClick()) {
            return;
        }

        if (sdkapi == null) {
            LogUtil.w("初始化未完成!");
            paylistener.onFail(IError.INIT_FAILD, "初始化未完成！");
            return;
        }
        runOnUIThread(() -> sdkapi.pay(context, info, paylistener));

    }

    /**
     * 退出弹窗
     *
     * @param context
     * @param listener
     */
    @Override
    public void exit(Context context, SDKResultListener listener) {
        LogUtil.w("退出弹窗接口 ：" + (initParams != null ? initParams.getUsePlatformExit() : ""));
        // The platform's exit is used only when sdkapi and initParams exist and the flag is 1;
        // otherwise the SDK's own exit dialog shows.
        if (sdkapi != null && initParams != null && initParams.getUsePlatformExit() == 1) {
            runOnUIThread(() -> sdkapi.exit(context, listener));
        } else {
            showExitDialog(listener);
        }

    }

    /**
     * 打开协议弹窗接口
     *
     * @param activity
     * @param i 1为用户协议，其他为隐私政策
     */
    public void showAgreement(Activity activity, int i) {
        // Any value other than 1, including 0, opens the privacy policy.
        if (i == 1) {
            MSDKManager.showWebDialog(activity, "用户协议", SDKConstant.userUrl);
        } else {
            MSDKManager.showWebDialog(activity, "隐私政策", SDKConstant.policyUrl);
        }
    }

    @Override
    public void setBackToLoginListener(SDKResultListener listener) {
        LogUtil.w("设置返回游戏登录界面监听");
        // Stored even when sdkapi is null, so initPlatformSDK can apply it later.
        backToLoginListener = listener;
        if (sdkapi != null){
            sdkapi.setBackToLoginListener(listener);
        }
    }

    @Override
    public void enterGameInfo(Context context, HashMap<String, String> infoMap) {  //上报角色之后，把角色信息存起来
        LogUtil.w("进入游戏接口");
        if (sdkapi!=null){
            currentRoleInfo = infoMap;
            sdkapi.enterGameInfo(context,infoMap);
        }
    }

    @Override
    public void createRoleInfo(Context context, HashMap<String, String> infoMap) {
        LogUtil.w("创建角色接口");
        if (sdkapi!=null){
            currentRoleInfo = infoMap;
            sdkapi.createRoleInfo(context,infoMap);
        }
    }

    @Override
    public void upgradeRoleInfo(Context context, HashMap<String, String> infoMap) {
        LogUtil.w("角色升级接口");
        if (sdkapi!=null){
            currentRoleInfo = infoMap;
            sdkapi.upgradeRoleInfo(context,infoMap);
        }
    }


    @Override
    public void subMitRoleInfo(Activity activity, HashMap<String, String> roleinfo) {
        // Only "up_level", "create" and "enter" are forwarded. A missing or other action shows a
        // toast, and a valid action with no platform is dropped silently.
        String type = roleinfo.get("action");
        if (type != null){
            if (type.equals("up_level") || type.equals("create") || type.equals("enter")){
                if (sdkapi!=null){
                    currentRoleInfo = roleinfo;
                    sdkapi.subMitRoleInfo(activity,roleinfo);
                }
            }else{
                ToastUtils.showToast(activity,"角色上报类型不正确，请联系CP检查！！");
            }
        }else{
            ToastUtils.showToast(activity,"角色上报类型不正确，请联系CP检查！！");
        }
    }

    @Override
    public void onStart(Context context) {
        // This and the lifecycle forwarders below do nothing before the platform exists.
        if (sdkapi != null) {
            sdkapi.onStart(context);
        }
    }

    @Override
    public void onResume(Context context) {
        if (sdkapi != null) {
            sdkapi.onResume(context);
        }
    }

    @Override
    public void onRestart(Context context) {
        if (sdkapi != null) {
            sdkapi.onRestart(context);
        }
    }

    @Override
    public void onPause(Context context) {
        if (sdkapi != null) {
            sdkapi.onPause(context);
        }
    }

    @Override
    public void onStop(Context context) {
        if (sdkapi != null) {
            sdkapi.onStop(context);
        }
    }

    @Override
    public void onDestroy(Context context) {
        if (sdkapi != null) {
            sdkapi.onDestroy(context);
        }
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        if (sdkapi != null) {
            sdkapi.onNewIntent(context, intent);
        }
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // The platform handles the result first, then the permission manager receives the same
        // result.
        if (sdkapi != null) {
            sdkapi.onActivityResult(context, requestCode, resultCode, data);
        }
        //申请权限的回调
        if (permissionsManager != null) {
            permissionsManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        if (sdkapi != null) {
            sdkapi.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        }
        //权限回调
        if (permissionsManager != null) {
            permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * 获取游戏配置参数接口
     *
     * @return 返回游戏配置参数
     */
    public GetGameConfig getGameConfig() {
        // Null until initSDK or showPolicyView has run.
        return gameConfig;
    }


    /**
     * 获取保存的OAID
     *
     * @param context
     * @return
     */
    public String getOaid(Context context) {
        // Returns whatever was last stored, which may come from the OAID callback or from an
        // earlier run.
        return SDKDataConfig.getOAID(context);
    }

    /**
     * 获取游戏所在平台的接口
     *
     * @param context 上下文
     * @return 返回平台接口实现类
     */
    public abstract GameSDKInterface getPlatform(Context context, InitParams params, SDKResultListener listener);

    /**
     * 设备激活申请
     */
    private HttpManager httpManager;

    /**
     * Builds HttpManager lazily and sends the activation request 3 s later on the calling thread's
     * Looper, so the caller's thread must have one.
     */
    final void deviceInit() {
        if (httpManager == null) {
            httpManager = new HttpManager(mContext);
        }
        new Handler(Looper.myLooper()).postDelayed(() -> httpManager.deviceInitRequest(new FTHttpClient.OpenCallBack() {
            @Override
            public void onFail(int code, String msg) {
                // Trace: failures at counts 1, 2 and 3 each schedule a new attempt and then
                // increment, so there are at most three retries; at 4 retrying stops.
                if (devInitTime > 3) {
                    return;
                }
                deviceInit();
                devInitTime++;
            }

            @Override
            public void onSuccess(ResponseData result) {
                LogUtil.i("设备激活成功！！");
                // A response with a code other than 200 is retried in the same way as a transport
                // failure, sharing the same counter.
                if (result.getCode() != 200) {
                    if (devInitTime > 3) {
                        return;
                    }
                    deviceInit();
                    devInitTime++;
                }
            }
        }), 3000);

    }


    /**
     * The login token is cleared only when the exit is confirmed. The dialog is posted to the main
     * looper.
     */
    public void showExitDialog(SDKResultListener listener) {
        SDKResultListener exitListener = new SDKResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                //账号退出登录
                LoginDataConfig.setLoginToken(mContext,"");
                listener.onSuccess(data);
            }

            @Override
            public void onFail(int code, String error) {
                listener.onFail(code,error);
            }
        };

        new Handler(Looper.getMainLooper()).post(()->ExitManager.getInstance().showExitDialog(mContext, exitListener));
    }

    /**
     * Example: a call at 1000 ms passes. A call at 1400 ms (gap 400, and a gap of exactly 500 also
     * fails) is rejected, yet it still moves clickTime to 1400. A call at 1800 is then rejected
     * too, so steady rapid calls keep failing until a gap exceeds 500.
     */
    private boolean isQuickClick() {
        long currentTime = System.currentTimeMillis();
        long time = currentTime - clickTime;
        if (time > MIN_CLICK_DELAY_TIME) {
            clickTime = currentTime;
            return false;
        }
        LogUtil.w("玩家快速点击了，或者CP调用接口太过频繁");
        clickTime = currentTime;
        return true;
    }

    public void runOnUIThread(Runnable runnable) {
        // Always posts, even when already on the main thread, so the runnable runs later rather
        // than inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public HashMap<String, String> getRoleInfo() {
        // Returns the stored map itself, so callers share it with this class.
        return currentRoleInfo;
    }
}
