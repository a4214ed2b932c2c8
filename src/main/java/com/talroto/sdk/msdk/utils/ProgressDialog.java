/*
 * A loading indicator. show() builds it, sets the text and cancelability, shows it and returns it
 * so the caller can dismiss it.
 */
package com.talroto.sdk.msdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * Loading dialog (layout sim_progress_dialog, style sim_progressDialog).
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context, LayoutUtil.getIdByName("sim_progressDialog", "style", context));
        // The layout is set in the constructor, so setMessage can find the "message" view before
        // show().
        setContentView(LayoutUtil.getIdByName("sim_progress_dialog", "layout", context));
    }

    public void setMessage(String message) {
        ((TextView) findViewById(LayoutUtil.getIdByName("message", "id", getContext()))).setText(message);
    }

    public static ProgressDialog show(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
