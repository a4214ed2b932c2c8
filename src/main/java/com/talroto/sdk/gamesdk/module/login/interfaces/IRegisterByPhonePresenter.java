/*
 * Phone-registration screen actions; toRegister takes the phone, password and code fields and the
 * checkbox state as a boolean, and getVerificationCode also receives a TextView.
 */
package com.talroto.sdk.gamesdk.module.login.interfaces;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public interface IRegisterByPhonePresenter {
    void toRegister(EditText userPhone, EditText pwd, EditText code, boolean checkBox);

    void getVerificationCode(EditText userPhone, TextView getVCodeView);

    void toRegByAccount();

    void toLoginHome();

    void showPassword(ImageView imageView, EditText etPwd);

    void close();
}
