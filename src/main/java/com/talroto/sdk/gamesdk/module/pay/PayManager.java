/*
 * Opens the in-game payment page. A single shared instance builds the pay URL from
 * ApiUrl.FTSDK_PAY and the order data, then shows it in a PayWebDialog that reports the result to
 * the given listener.
 */
package com.talroto.sdk.gamesdk.module.pay;

import android.content.Context;

import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.http.api.FTHttpUtils;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.pay.MPayInfo;

import java.io.IOException;

/**
 *  支付
 */
public class PayManager
{
    private static PayManager sdkInstance = null;

    private static PayManager create() {
        synchronized (PayManager.class) {
            if (sdkInstance == null) {
                sdkInstance = new PayManager();
            }
        }
        return sdkInstance;
    }

    /**
     * The unlocked null check skips the lock once the instance exists, and create() checks again
     * under the lock, so racing first calls still build only one instance.
     */
    public static PayManager getInstance()
    {
        if (sdkInstance == null)
        {
            return create();
        }
        return sdkInstance;
    }

    /**
     * 内嵌支付
     */
    public void showPayDialog(final Context context, final MPayInfo payinfo, final SDKResultListener paycallback) {

        // With no context nothing is shown and the listener is never called.
        if (context== null) {
            return;
        }

        try {

            String payUrl = FTHttpUtils.buildPayParams(context, ApiUrl.FTSDK_PAY, payinfo);
            new PayWebDialog(context, payUrl, paycallback).show();
        } catch (IOException e) {
            // If building the URL fails, the error is only printed: no dialog opens and the
            // listener gets no result.
            e.printStackTrace();
        }
    }
}
