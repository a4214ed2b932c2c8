/*
 * Builds the game SDK implementation by reflection from a fixed class name and keeps it in a
 * static field for later calls. createGameSdk must succeed before switchPay does anything, and
 * getSdkInterface returns null until it does.
 */
package com.talroto.sdk.gamesdk;

import android.content.Context;
import android.util.Log;

import com.talroto.sdk.msdk.api.GameSDKInterface;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.init.InitParams;
import com.talroto.sdk.msdk.model.pay.MPayInfo;

import java.lang.reflect.Constructor;

public class SwitchGame {
    // 获取自己要创建出来的类
    public static final String CLASS_NAME = "com.talroto.sdk.msdk.gamesdk.GameSDK";
    private static SwitchGame instance;
    private static GameSDKInterface sdkInterface;
    private static final String TAG = "SwitchGame";

    public static SwitchGame getInstance() {
        if (instance == null) {
            synchronized (SwitchGame.class) {
                if (instance == null) {
                    instance = new SwitchGame();
                }
            }
        }
        return instance;
    }

    public GameSDKInterface createGameSdk(Context context, InitParams params, SDKResultListener listener) {
        // sdkInterface is static, so after the first success later calls return that same object
        // and ignore their new arguments.
        if (sdkInterface == null) {
            try {
                Class<?> cls = Class.forName(CLASS_NAME);
                // The constructor is looked up by its (Context, InitParams, SDKResultListener)
                // signature. Any failure, including a missing class, is logged and leaves
                // sdkInterface null, so the next call tries again.
                Constructor<?> constructor = cls.getDeclaredConstructor(Context.class, InitParams.class, SDKResultListener.class);
                constructor.setAccessible(true);
                sdkInterface = (GameSDKInterface) constructor.newInstance(context, params, listener);
                if (sdkInterface != null) {
                    Log.i("devtag","切换平台成功");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Exception in init[ " + CLASS_NAME + " ]" + "failed.");
            }
        }
        return sdkInterface;
    }

    public GameSDKInterface getSdkInterface() {
        return sdkInterface;
    }

    public void switchPay(Context context, MPayInfo payInfo, SDKResultListener listener) {
        if (sdkInterface == null) {
            Log.i(TAG,"切支付失败！！！");
            return;
        }
        sdkInterface.pay(context,payInfo,listener);
    }

}
