/*
 * Phone-and-code login screen actions, including moves to the home and phone-register screens.
 */
package com.talroto.sdk.gamesdk.module.login.interfaces;

import android.widget.EditText;
import android.widget.TextView;

public interface ILoginByPhonePresenter {
    void login(EditText etPhone, EditText etCode);

    void getVerificationCode(EditText etPhone, TextView tvCode);

    void toLoginHome();

    void toRegistByPhone();

    void close();
}
