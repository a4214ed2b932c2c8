/*
 * Account-registration screen actions; toRegister gets the name and password fields and the
 * checkbox state as a plain boolean.
 */
package com.talroto.sdk.gamesdk.module.login.interfaces;

import android.widget.EditText;
import android.widget.ImageView;

public interface IRegisterByAccountPresenter {
    void toRegister(EditText etUser, EditText etPwd, boolean isChecked);

    void toLoginHome();

    void toRegByPhone();

    void showPassword(ImageView ivShowPwd, EditText etPwd);

    void close();
}
