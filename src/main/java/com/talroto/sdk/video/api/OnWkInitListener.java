/*
 * Receives the outcome of SDK initialisation: a Bundle on success, or an error code and message.
 */
package com.talroto.sdk.video.api;

import android.os.Bundle;

public interface OnWkInitListener {
    void onSuccess(Bundle v);

    void onFail(int code, String error);
}
