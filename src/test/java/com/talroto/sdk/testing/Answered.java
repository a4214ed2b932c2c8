/*
 * Records the last success bundle or failure code, so that a test can poll done until either one
 * arrives.
 */
package com.talroto.sdk.testing;

import android.os.Bundle;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;

/**
 * An SDKResultListener that keeps what it was answered.
 */
public class Answered implements SDKResultListener {
    public Bundle data;
    /**
     * Boxed, so that null can mean no failure has arrived yet.
     */
    public Integer code;

    @Override
    public void onSuccess(Bundle bundle) {
        data = bundle;
    }

    @Override
    public void onFail(int code, String msg) {
        this.code = code;
    }

    /**
     * A success that carries a null bundle does not count as done.
     */
    public boolean done() {
        return data != null || code != null;
    }
}
