/*
 * getDialogMainView builds the content in code from a CertificationView handed this dialog;
 * getDialogMainUIName gives an empty name and onCreateView binds nothing.
 */
package com.talroto.sdk.gamesdk.module.login;

import android.content.Context;
import android.view.View;

import com.talroto.sdk.gamesdk.module.login.views.CertificationView;
import com.talroto.sdk.msdk.module.views.base.BaseDialog;

/**
 * Hosts the real-name certification view, which dismisses this dialog itself.
 */
public class AuthenticationDialog extends BaseDialog {

    public AuthenticationDialog(Context context) {
        super(context);
    }

    @Override
    protected String getDialogMainUIName() {
        return "";
    }

    @Override
    protected View getDialogMainView() {
        return new CertificationView(mContext, this).getView();
    }

    @Override
    protected void onCreateView(View view) {
    }
}
