/*
 * Contract for the SDK front end: initialization, login, account change, payment, exit, role
 * reporting and float-window logout, with each result returned through an SDKResultListener.
 */
package com.talroto.sdk.gamesdk.api;

import android.content.Context;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.pay.MPayInfo;

import java.util.HashMap;

public interface SIMGameInterface {
    void init(Context activity, SDKResultListener initCallback);

    void login(Context activity, SDKResultListener resultCallback);

    void changeAccount(Context activity, SDKResultListener resultCallback);

    void pay(Context activity, MPayInfo payInfo, SDKResultListener resultCallback);

    void exit(Context activity, SDKResultListener resultCallback);
    //上报角色
    void submitRoleInfo(HashMap<String, String> params);

    void logoutByFloatWindow(Context context);

    /**
     * The listener stored here is what logoutByFloatWindow notifies.
     */
    void setBackToGameLoginListener(SDKResultListener listener);
}
