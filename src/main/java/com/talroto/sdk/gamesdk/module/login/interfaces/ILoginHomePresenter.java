/*
 * Login home screen actions, from account login to the register, phone-login and forgot-password
 * screens; kefuMessage and personal take no input, and showAccountList gets both fields and a
 * LinearLayout.
 */
package com.talroto.sdk.gamesdk.module.login.interfaces;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public interface ILoginHomePresenter {
    void fastRegister();

    void phoneRegister();

    void toLoginByPhone();

    void forgetPwd();

    void kefuMessage();

    void personal();

    void login(EditText usernameEditText, EditText pwdEditText);

    void close();

    void showPassword(ImageView ivShowPwd, EditText etPwd);

    void showAccountList(EditText username, EditText pwd, LinearLayout linearLayout);
}
