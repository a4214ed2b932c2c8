package com.talroto.sdk.gamesdk.module.login;

import android.content.Context;
import android.os.Bundle;

import com.talroto.sdk.gamesdk.module.floatView.FloatViewManager;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;

/**
 * Entry of the account system's login: opens the login dialog, or ends the current login so the
 * game can log in again.
 */
public class LoginManager {

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Each call builds a new LoginDialog.
     */
    public void login(Context context, SDKResultListener listener) {
        new LoginDialog(context, listener).show();
    }

    /**
     * Clears the login flag and token, hides the float view, then reports success with an empty
     * Bundle. No dialog opens here, and listener must not be null.
     */
    public void changeAccount(Context context, SDKResultListener listener) {
        LoginDataConfig.setIsLogin(context, false);
        LoginDataConfig.setWKLoginToken(context, "");
        FloatViewManager.getInstance().dismiss();
        listener.onSuccess(new Bundle());
    }
}
