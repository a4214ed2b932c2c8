/*
 * Routes SDK operations to their module singletons: login and account change go to LoginManager,
 * payment to PayManager's dialog, and exit to ExitManager's dialog. Login wraps the caller's
 * listener so a success also stores the logged-in flag. Float-window logout depends on a listener
 * registered beforehand through a static field, which is shared by every instance.
 */
package com.talroto.sdk.gamesdk.api;

import android.content.Context;
import android.os.Bundle;

import com.talroto.sdk.gamesdk.module.login.LoginManager;
import com.talroto.sdk.gamesdk.module.pay.PayManager;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.module.exit.ExitManager;
import com.talroto.sdk.msdk.utils.ToastUtils;

public class SIMGameManager {

    /**
     * Static so it outlives any one manager instance. If it is never set, logoutByFloatWindow only
     * shows a toast.
     */
    public static SDKResultListener backToGameLoginListener;

    public void login(final Context context, final SDKResultListener listener) {
        LoginManager.getInstance().login(context, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle resObj) {
                // The caller is told of success before the flag is stored, so code inside the
                // listener that reads LoginDataConfig still sees the previous login state.
                listener.onSuccess(resObj);
                LoginDataConfig.setIsLogin(context, true);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                listener.onFail(errorCode, errorMsg);

            }
        });
    }

    public void changeAccount(Context context, SDKResultListener listener) {
        LoginManager.getInstance().changeAccount(context, listener);
    }

    public void pay(Context context, MPayInfo payInfo, SDKResultListener payListener) {
        PayManager.getInstance().showPayDialog(context, payInfo, payListener);
    }

    public void exit(Context context, SDKResultListener listener) {
        ExitManager.getInstance().showExitDialog(context, listener);
    }

    public void setBackToGameLoginListener(SDKResultListener listener) {
        backToGameLoginListener = listener;
    }

    public void logoutByFloatWindow(Context context) {
        if (backToGameLoginListener != null) {
            // The flag is cleared before the listener runs, so the game sees a logged-out state
            // inside the callback.
            LoginDataConfig.setIsLogin(context, false);
            // The empty Bundle carries no data; it only signals the logout.
            backToGameLoginListener.onSuccess(new Bundle());
        } else {
            ToastUtils.showToast(context, "请设置backToGameLoginListener监听");
        }
    }
}
