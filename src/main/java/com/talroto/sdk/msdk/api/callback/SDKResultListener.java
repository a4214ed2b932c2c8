/*
 * Outcome of an SDK call: a Bundle on success, else code and message.
 */
package com.talroto.sdk.msdk.api.callback;

import android.os.Bundle;

public interface SDKResultListener {
    void onSuccess(Bundle data);

    void onFail(int code, String msg);
}
