/*
 * Bind-phone screen actions; the view passes its widgets, not their text.
 */
package com.talroto.sdk.gamesdk.module.login.interfaces;

import android.widget.EditText;
import android.widget.TextView;

public interface IBindPhonePresenter {
    void close();

    void getVCode(EditText phone, TextView textView);

    void toBindPhone(EditText phone, EditText code);
}
