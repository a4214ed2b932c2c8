/*
 * Exit confirmation dialog whose layout is looked up by the name returned from
 * getDialogMainUIName. The exit-game button reports success with an empty Bundle to the listener,
 * and the other button reports failure with code -1. Both buttons dismiss the dialog first, and
 * either listener call is skipped when the listener is null.
 */
package com.talroto.sdk.msdk.module.exit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.module.views.base.BaseDialog;

/**
 * 退出弹窗
 */
public class ExitDialog extends BaseDialog {

    private SDKResultListener mCallback;
    public ExitDialog(Context context, SDKResultListener exitListener) {
        super(context);
        this.mCallback = exitListener;
    }

    @Override
    protected String getDialogMainUIName() {
        return "sim_exit_dialog";
    }

    @Override
    protected void onCreateView(View view) {

        TextView mBtnExitGame = (TextView) findById("sim_btn_exit_game");
        TextView mBtnEnterBBS = (TextView) findById("sim_btn_enter_bbs");
        mBtnExitGame.setOnClickListener(v -> {
            dismiss();
            if (mCallback != null) {
                mCallback.onSuccess(new Bundle());
            }
        });

        mBtnEnterBBS.setOnClickListener(v -> {
            dismiss();
            if (mCallback != null) {
                mCallback.onFail(-1, "用户取消退出");
            }
        });

        // Touching outside closes the dialog without calling the listener at all.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
