/*
 * Builds the forgot-password screen from a layout looked up by name, with phone, code and
 * new-password fields, an eye icon and a submit button. Clicks are forwarded to
 * ForgetPwdPresenter: the get-code view requests a code, the eye toggles password visibility, and
 * submit sends phone, password and code for the reset. initView must run before setOnClick, since
 * the listener compares against the views it assigns, and setPresenter must come before any click.
 */
package com.talroto.sdk.gamesdk.module.login.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.module.common.view.base.BaseView;
import com.talroto.sdk.gamesdk.module.common.view.base.IBaseView;
import com.talroto.sdk.gamesdk.module.login.presenter.ForgetPwdPresenter;
import com.talroto.sdk.gamesdk.utils.UIHelper;
import com.talroto.sdk.msdk.utils.LayoutUtil;

public class ForgetPwdView extends BaseView implements IBaseView<ForgetPwdPresenter> {
    private View forgetPwdView;
    private ForgetPwdPresenter forgetPwdPresenter;
    private EditText sim_login_find_pwd_userPhone;
    private TextView sim_login_find_pwd_getVerificationCode;
    private EditText sim_login_find_pwd_verificationCode;
    private EditText sim_login_find_pwd_pwd;
    private ImageView sim_login_find_pwd_eye;
    private Button sim_login_find_pwd_Btn;


    public ForgetPwdView(Context context) {
        super(context);
    }

    @Override
    public void setPresenter(ForgetPwdPresenter presenter) {
        this.forgetPwdPresenter = presenter;
    }

    @Override
    public View initView() {
        forgetPwdView = LayoutUtil.inflate(mContext, "sim_login_find_account");
        sim_login_find_pwd_userPhone = forgetPwdView.findViewById(LayoutUtil.getIdByName("sim_login_find_pwd_userPhone", "id", mContext));
        sim_login_find_pwd_getVerificationCode = forgetPwdView.findViewById(LayoutUtil.getIdByName("sim_login_find_pwd_getVerificationCode", "id", mContext));
        sim_login_find_pwd_verificationCode = forgetPwdView.findViewById(LayoutUtil.getIdByName("sim_login_find_pwd_verificationCode", "id", mContext));
        sim_login_find_pwd_pwd = forgetPwdView.findViewById(LayoutUtil.getIdByName("sim_login_find_pwd_pwd", "id", mContext));
        sim_login_find_pwd_eye = forgetPwdView.findViewById(LayoutUtil.getIdByName("sim_login_find_pwd_eye", "id", mContext));
        sim_login_find_pwd_Btn = forgetPwdView.findViewById(LayoutUtil.getIdByName("sim_login_find_pwd_Btn", "id", mContext));
        // Applies the shared color styling to the submit button and the background of the get-code
        // view.
        UIHelper.setButtonColor(mContext,sim_login_find_pwd_Btn);
        UIHelper.setTextViewBackgroundColor(mContext,sim_login_find_pwd_getVerificationCode);
        return forgetPwdView;
    }

    @Override
    public void setOnClick() {
        // Dispatches by view identity; each branch passes the input views themselves, so the
        // presenter reads their current text when the tap happens.
        View.OnClickListener onClickListener = v -> {
            if (v == sim_login_find_pwd_getVerificationCode) {
                forgetPwdPresenter.getVCode(sim_login_find_pwd_userPhone,sim_login_find_pwd_getVerificationCode);
            }
            if (v == sim_login_find_pwd_eye) {
                forgetPwdPresenter.showPassword(sim_login_find_pwd_eye,sim_login_find_pwd_pwd);
            }
            if (v == sim_login_find_pwd_Btn) {
                // Arguments go in the order phone, password, code.
                forgetPwdPresenter.toSetPwd(sim_login_find_pwd_userPhone,sim_login_find_pwd_pwd,sim_login_find_pwd_verificationCode);
            }
        };
        // Only the three active controls are registered; the text fields get no click listener
        // here.
        sim_login_find_pwd_getVerificationCode.setOnClickListener(onClickListener);
        sim_login_find_pwd_eye.setOnClickListener(onClickListener);
        sim_login_find_pwd_Btn.setOnClickListener(onClickListener);
    }
}
