/*
 * Builds the phone-registration screen, with phone, verification code and password fields, a
 * send-code button, a password eye, links to account registration and the login home, and
 * agreement and policy links. initView finds each widget by resource name, hides the
 * account-registration entry when registType is "1", applies UIHelper colours, and mirrors the
 * agreement box into isCheckBox. setOnClick must follow initView and sends each click to the
 * presenter with the widgets themselves. The register button passes the three fields and the flag,
 * so the presenter decides what happens when the box is unticked.
 */
package com.talroto.sdk.gamesdk.module.login.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.gamesdk.module.common.view.base.BaseView;
import com.talroto.sdk.gamesdk.module.common.view.base.IBaseView;
import com.talroto.sdk.gamesdk.module.login.presenter.RegisterByPhonePresenter;
import com.talroto.sdk.gamesdk.utils.UIHelper;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.utils.LayoutUtil;

public class RegisterByPhoneView extends BaseView  implements IBaseView<RegisterByPhonePresenter> {
    private RegisterByPhonePresenter presenter;
    private View registerByPhoneView;
    private EditText sim_login_phonereg_userPhone,sim_login_phonereg_verificationCode,sim_login_phonereg_pwd;
    private TextView sim_login_phonereg_getVerificationCode;
    private ImageView sim_login_phonereg_eye;
    private Button sim_login_phonereg_loginBtn;
    private LinearLayout sim_login_home_regaccount,sim_login_home;
    private CheckBox sim_login_user_agree;
    private TextView user, policy;
    /**
     * Copy of the agreement box state, updated only by the change listener; it starts false, so
     * registering before touching the box passes false.
     */
    private boolean isCheckBox =false;

    public RegisterByPhoneView(Context context) {
        super(context);
    }

    @Override
    public void setPresenter(RegisterByPhonePresenter presenter) {
        this.presenter=presenter;
    }
    @Override
    public View initView() {
        registerByPhoneView=LayoutUtil.inflate(mContext,"sim_login_reg_by_phone");
       sim_login_phonereg_userPhone=registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_phonereg_userPhone","id",mContext));
       sim_login_phonereg_getVerificationCode=registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_phonereg_getVerificationCode","id",mContext));
        sim_login_phonereg_verificationCode=registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_phonereg_verificationCode","id",mContext));
        sim_login_phonereg_pwd=registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_phonereg_pwd","id",mContext));
        sim_login_phonereg_eye=registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_phonereg_eye","id",mContext));
        sim_login_phonereg_loginBtn=registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_phonereg_loginBtn","id",mContext));
        sim_login_home_regaccount=registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_home_regaccount","id",mContext));
        sim_login_home=registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_home","id",mContext));
        sim_login_user_agree=registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_user_agree","id",mContext));
        user=registerByPhoneView.findViewById(LayoutUtil.getIdByName("user","id",mContext));
        // Phone login and both registration screens all look up "user", "policy" and
        // "sim_login_user_agree" by the same names, so each of their layouts needs ids with those
        // names.
        policy=registerByPhoneView.findViewById(LayoutUtil.getIdByName("policy","id",mContext));
        //根据注册类型隐藏账号注册入口
        if(FTGameSDKConstant.registType.equals("1")) {
            // Here registType "1" hides account registration, while the other screens hide their
            // phone entries for "2"; for either value, this screen and the account screen do not
            // link to each other.
            sim_login_home_regaccount.setVisibility(View.INVISIBLE);
        }
        UIHelper.setTextViewColor(mContext,user);
        UIHelper.setTextViewColor(mContext,policy);
        sim_login_user_agree.setOnCheckedChangeListener((buttonView, isChecked) -> isCheckBox = isChecked);
        UIHelper.setButtonColor(mContext,sim_login_phonereg_loginBtn);
        // Colours the send-code text as a background rather than as text, matching the send-code
        // text on the phone login screen.
        UIHelper.setTextViewBackgroundColor(mContext,sim_login_phonereg_getVerificationCode);
        return registerByPhoneView;
    }

    @Override
    public void setOnClick() {
        //点击监听
        View.OnClickListener listener=view->{
            // The send-code text is passed along with the phone field, so the presenter can change
            // or disable it.
            if(view== sim_login_phonereg_getVerificationCode){
                presenter.getVerificationCode(sim_login_phonereg_userPhone,sim_login_phonereg_getVerificationCode);
            }
            if(view==sim_login_phonereg_eye){
                //显示密码
                presenter.showPassword(sim_login_phonereg_eye,sim_login_phonereg_pwd);
            }
            if(view==sim_login_phonereg_loginBtn){
                // Argument order is phone, password, then code, which differs from the order the
                // fields appear in initView.
                presenter.toRegister(sim_login_phonereg_userPhone,sim_login_phonereg_pwd,sim_login_phonereg_verificationCode,isCheckBox);
            }
            if(view==sim_login_home_regaccount){
                //去账号注册页面
                presenter.toRegByAccount();
            }
            // The home branch begins an else-if chain with the two links, while the earlier
            // branches are separate ifs; each view matches one branch, so a click still runs one
            // action.
            if(view==sim_login_home){
                //去登陆主页面
                presenter.toLoginHome();
            }
            else if (view == user) {
                // The link's own text becomes the dialog title, with SDKConstant.userUrl as the
                // page; the policy branch uses policyUrl the same way.
                MSDKManager.showWebDialog(mContext, user.getText().toString(), SDKConstant.userUrl);
            } else if (view == policy) {
                MSDKManager.showWebDialog(mContext, policy.getText().toString(), SDKConstant.policyUrl);
            }
        };
        sim_login_phonereg_getVerificationCode.setOnClickListener(listener);
        sim_login_phonereg_eye.setOnClickListener(listener);
        sim_login_phonereg_loginBtn.setOnClickListener(listener);
        sim_login_home.setOnClickListener(listener);
        sim_login_home_regaccount.setOnClickListener(listener);
        // The checkbox is registered, but no branch above matches it, so clicking it only toggles
        // the box and updates isCheckBox through the change listener.
        sim_login_user_agree.setOnClickListener(listener);
        user.setOnClickListener(listener);
        policy.setOnClickListener(listener);
    }
}
