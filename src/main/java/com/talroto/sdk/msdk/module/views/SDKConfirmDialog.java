/*
 * Shows a wrap-content dialog with a message, a confirm button and a cancel button; the button
 * texts default to "确定" and "取消". The setters store the text and also update the views once they
 * exist. Confirm dismisses the dialog and then calls onSuccess with an empty Bundle. The cancel
 * button and a cancel of the dialog both report onFail(-1, "cancel").
 */
package com.talroto.sdk.msdk.module.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.module.views.base.BaseDialog;
import com.talroto.sdk.msdk.utils.LogUtil;

public class SDKConfirmDialog extends BaseDialog {

    private String confirmTxt = "确定";
    private String cancelTxt = "取消";
    private String contentTxt;
    private Button cancelBtn;
    private Button confirmBtn;
    private TextView contentTv;
    private SDKResultListener listener;

    public SDKConfirmDialog(Context context, String msg) {
        super(context);
        contentTxt = msg;
    }

    public void setContent(String content) {
        this.contentTxt = content;
        if(contentTv != null) {
            contentTv.setText(contentTxt);
        }
    }

    @Override
    protected String getDialogMainUIName() {
        return "sim_confirm_dialog";
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreateView(View view) {
        cancelBtn = (Button) findById("cancel");
        confirmBtn = (Button) findById("confirm");
        contentTv = (TextView) findById("message");
        confirmBtn.setText(confirmTxt);
        cancelBtn.setText(cancelTxt);
        contentTv.setText(contentTxt);
        // Until setListener is given a listener, both buttons do nothing, not even dismiss the
        // dialog.
        cancelBtn.setOnClickListener(v -> {
            if(listener != null) {
               dismiss();
               listener.onFail(-1, "cancel");
            }
        });
        confirmBtn.setOnClickListener(v -> {
            if(listener != null) {
                dismiss();
                listener.onSuccess(new Bundle());
            }
        });
        // This fires when the dialog is cancelled, for example by back. The buttons call dismiss,
        // which does not trigger it, so one tap gives one callback.
        setOnCancelListener(dialog -> {
            if(listener != null) {
                LogUtil.i("取消了");
                listener.onFail(-1, "cancel");
            }
        });
    }

    public void setConfirmText(String confirmTxt) {
        this.confirmTxt = confirmTxt;
        if(confirmBtn != null) {
            confirmBtn.setText(confirmTxt);
        }
    }

    public void setCancelText(String cancelTxt) {
        this.cancelTxt = cancelTxt;
        if(cancelBtn != null) {
            cancelBtn.setText(cancelTxt);
        }
    }

    public void setListener(SDKResultListener listener) {
        // A null argument is ignored, so a listener once set cannot be cleared.
        if(listener != null) {
            this.listener = listener;
        }
    }

    public void hideCancelBtn() {
        // Before the view is created the button is null, so this call has no effect and, unlike
        // the text setters, nothing is remembered for later.
        if(cancelBtn != null) {
            cancelBtn.setVisibility(View.GONE);
        }
    }
}
