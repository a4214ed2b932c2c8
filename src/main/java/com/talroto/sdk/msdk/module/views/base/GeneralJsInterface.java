package com.talroto.sdk.msdk.module.views.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * Methods a web page of an SDK dialog may call (as window.talrotoSDK); enClose closes the dialog.
 */
public abstract class GeneralJsInterface {

    public interface OnCloseListener {
        void onClose();
    }

    protected Context mContext;
    private OnCloseListener mListener;

    public GeneralJsInterface(Context context) {
        mContext = context;
    }

    public void setListener(OnCloseListener listener) {
        mListener = listener;
    }

    @JavascriptInterface
    public void enClose() {
        // JavaScript calls arrive on a WebView thread, not the main one. The listener is read when
        // the posted task runs, so the one set last is used.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onClose();
            }
        });
    }
}
