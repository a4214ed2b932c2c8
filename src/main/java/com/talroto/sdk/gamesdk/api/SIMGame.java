/*
 * A process-wide singleton front end for the game SDK. init builds a SIMGameManager and an
 * HttpManager, then sends the init request. A successful response goes to
 * SIMInitHandle.handleInitRsp, and a failure reaches the caller's listener with
 * IError.ERROR_GET_DATA_FAILD. Every other entry point creates the manager on demand if init has
 * not run, then forwards the call unchanged to it.
 */
package com.talroto.sdk.gamesdk.api;

import android.content.Context;

import com.talroto.sdk.gamesdk.module.init.SIMInitHandle;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.pay.MPayInfo;

import java.util.HashMap;

public class SIMGame implements SIMGameInterface {

    /**
     * Lazily created shared instance. create() checks and sets it while holding the class lock, so
     * two threads that both find it null still build only one object.
     */
    private static SIMGame sdkInstance;
    /**
     * Delegate for all user operations. init sets it, and any other method creates it on first
     * use.
     */
    private SIMGameManager game;
    /**
     * Public so other code can reach the HTTP layer; it stays null until init runs.
     */
    public HttpManager httpManager;

    public SIMGame() {
    }

    private static SIMGame create() {
        synchronized (SIMGame.class) {
            if (sdkInstance == null) {
                sdkInstance = new SIMGame();
            }
        }
        return sdkInstance;
    }

    public static SIMGame getInstance() {
        // Once the instance exists, this path returns it without taking the lock.
        return sdkInstance == null ? create() : sdkInstance;
    }

    @Override
    public void init(final Context context, final SDKResultListener initCallback) {
        // Replacing the manager on a repeated init loses nothing, because its only field, the
        // back-to-login listener, is static.
        game = new SIMGameManager();
        httpManager = new HttpManager(context);
        httpManager.initSIMReauest(new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData res) {
                // The raw response, context and caller callback are handed over as they are, so
                // what initCallback hears on success is decided inside SIMInitHandle.
                SIMInitHandle.handleInitRsp(context, res, initCallback);
            }

            @Override
            public void onFail(int code, String des) {

                // The request's own failure code is dropped; only its description reaches the
                // caller.
                initCallback.onFail(IError.ERROR_GET_DATA_FAILD, des);
            }
        });
    }

    @Override
    public void login(Context context, SDKResultListener listener) {
        // SIMGameManager has no instance fields, so one created here behaves like the one init
        // creates, and calling before init does not throw.
        if (null == game)
            game = new SIMGameManager();

        game.login(context, listener);
    }

    @Override
    public void changeAccount(Context context, SDKResultListener listener) {
        if (null == game)
            game = new SIMGameManager();
        game.changeAccount(context, listener);
    }


    @Override
    public void submitRoleInfo(HashMap<String, String> params) {

    }

    @Override
    public void logoutByFloatWindow(Context context) {
        if (null == game)
            game = new SIMGameManager();
        game.logoutByFloatWindow(context);
    }

    @Override
    public void setBackToGameLoginListener(SDKResultListener listener) {
        if (null == game)
            game = new SIMGameManager();
        game.setBackToGameLoginListener(listener);
    }

    @Override
    public void pay(Context context, MPayInfo payInfo, SDKResultListener payListener) {
        if (null == game)
            game = new SIMGameManager();
        game.pay(context, payInfo, payListener);
    }

    @Override
    public void exit(Context activity, SDKResultListener resultCallback) {
        if (null == game)
            game = new SIMGameManager();
        game.exit(activity, resultCallback);
    }

}
