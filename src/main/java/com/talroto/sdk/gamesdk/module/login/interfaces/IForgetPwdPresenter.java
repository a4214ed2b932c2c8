/*
 * Forget-password screen actions; the view passes the phone, new password and code fields, the
 * code label and the show-password icon.
 */
package com.talroto.sdk.gamesdk.module.login.interfaces;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public interface IForgetPwdPresenter {
    void toSetPwd(EditText etphone, EditText etpwd, EditText etcode);

    void getVCode(EditText phone, TextView textView);

    void showPassword(ImageView imageView, EditText etpwd);

    void close();
}
