/*
 * Runs the SDK start-up steps: storing the app key and fetching policy settings, sending the init
 * request, collecting device identifiers, reading the SDKmulti_info and SDKgame_info property
 * files, and checking the SDK version. Network replies are handed to MInitHandle, which fills the
 * shared configuration. Transport failures go straight to the listener with
 * IError.ERROR_GET_DATA_FAILD. Each request method builds a new HttpManager into the shared field.
 */
package com.talroto.sdk.msdk.module.init;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.InitParams;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.ZipString;
import com.talroto.sdk.msdk.utils.app.DeviceUtils;

import java.util.Properties;

/**
 * @Description:SDK初始化业务模块封装
 */
public class MSDKInitManager {

    private static MSDKInitManager instance = null;

    public static MSDKInitManager getInstance() {
        if (instance == null) {
            if (instance == null) {
                instance = new MSDKInitManager();
            }
        }
        return instance;
    }

    private HttpManager httpManager;

    //1.SDK参数配置
    public static String debug4cp;
    //2.政策弹窗请求
    public void requestPolicyConfig(final Context context,String appKey, final SDKResultListener listener){

        // HttpManager is created before the app key check, so an empty key still replaces the
        // field but sends no request and never calls the listener.
        httpManager = new HttpManager(context);

        if(TextUtils.isEmpty(appKey)){
            ToastUtils.showToast(context,"appkey为空");
            return;
        }

        // The key is stored after passing through ZipString.json2ZipString, not as given.
        SDKDataConfig.putAppKey(context, ZipString.json2ZipString(appKey));

        httpManager.requestPolicyConfig(new FTHttpClient.OpenCallBack() {


            @Override
            public void onFail(int code, String msg) {
                listener.onFail(IError.ERROR_GET_DATA_FAILD,msg);
            }

            @Override
            public void onSuccess(ResponseData responseData) {

                // A successful transport still fails through the listener unless the reply code is
                // 200 and the payload parses.
                MInitHandle.handlePolicyRsp(context, responseData, listener);
            }
        });
    }
    //3.联运初始化
    public void init(final Context context, final SDKResultListener listener){

        httpManager = new HttpManager(context);

        // The stored login token is cleared before every init, so any earlier session token is
        // dropped even if the request later fails.
        LoginDataConfig.setLoginToken(context, "");

        httpManager.initReauest(new FTHttpClient.OpenCallBack() {

            @Override
            public void onSuccess(ResponseData responseData) {

                // handleInitRsp calls the listener itself for every outcome, including the non-200
                // case.
                MInitHandle.handleInitRsp(context, responseData, listener);
                int code = responseData.getCode();
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onFail(IError.ERROR_GET_DATA_FAILD,msg);
            }
        });
    }

    /**
     * 获取设备信息并检查SDK版本
     */
    public void getGameConfig(Context context){

        // Each identifier is collected only when nothing is stored yet, so values cached in
        // SDKDataConfig are reused across launches.
        String mac = SDKDataConfig.getDeviceMac(context);
        String imei = SDKDataConfig.getDeviceIMEI(context);
        String ua = SDKDataConfig.getUA(context);
        if(TextUtils.isEmpty(mac)){

            SDKDataConfig.putDeviceMac(context, new DeviceUtils(context).getMac());
        }

        if(TextUtils.isEmpty(imei)){
            SDKDataConfig.putDeviceIMEI(context, new DeviceUtils(context).getImei());
        }

        if(TextUtils.isEmpty(ua)){
            // A WebView is created here to read the user agent, and Android requires that to
            // happen on the main thread.
            SDKDataConfig.setUA(context,new WebView(context).getSettings().getUserAgentString());
        }

        LogUtil.noDebug("mac=" + SDKDataConfig.getDeviceMac(context) + ", imei=" + SDKDataConfig.getDeviceIMEI(context));
        //使用前请确认SDKgame_info的sdkVersion的值为当前sdk的版本号
        checkSDKVersion(context);
    }

    //2.游戏参数配置
    public InitParams getMultiConfig(Context context){

        // If InitParams.inflactBean returns null, defaults with isSplashShow 0 and usePlatformExit
        // 1 are used.
        Properties prop = SDKUtils.readProperties(context, "SDKmulti_info");
        InitParams initParams = InitParams.inflactBean(context,prop);

        if (initParams == null) {
            initParams = new InitParams();
            initParams.setIsSplashShow(0);
            initParams.setUsePlatformExit(1);
        }

        // Logging is switched on only when debug is exactly 1, and each call overwrites
        // LogUtil.isShowLog for the whole SDK.
        if (initParams.getDebug() == 1){
            LogUtil.isShowLog = true;
        }else{
            LogUtil.isShowLog = false;
        }

        return  initParams;
    }

    public void checkSDKVersion(Context context){

        String sdkversion;
        // Example: an SDKgame_info without sdkVersion is compared as 1.0.1, so unless
        // SDKConstant.sdkVersion is also 1.0.1, the toast appears.
        Properties prop = SDKUtils.readProperties(context, "SDKgame_info");
        if (prop != null) {

            if(prop.getProperty("sdkVersion") == null){
                sdkversion = "1.0.1";
            }else{
                sdkversion = prop.getProperty("sdkVersion");
            }

            // debug4cp is the file's debug entry as a string, defaulting to "0", and is set only
            // when the file exists.
            if(prop.getProperty("debug") == null){
                debug4cp = "0";
            }else{
                debug4cp = prop.getProperty("debug");
            }

            // The isEmpty test is always false for this constant, so only a mismatch with "3.2.2"
            // matters. A mismatch shows a toast but does not stop anything.
            if(!TextUtils.isEmpty(SDKConstant.sdkVersion) && sdkversion !=null && !SDKConstant.sdkVersion.equals(sdkversion)){
                //SDK版本号不正确
                ToastUtils.showToast(context,"sdkVersion不正确，请检查SDKgame_info文件");

            }else{

                LogUtil.i("当前SDK的版本为：3.2.2");

            }
        }else {

            //请在assets目录下添加SDKgame_info文件
            ToastUtils.showToast(context,"assets缺少SDKgame_info文件");
        }
    }
}
