/*
 * Builds the phone-number login screen. initView inflates a layout by name, finds each widget by
 * its resource name, applies UIHelper colours, and prefills the phone field from the saved account
 * name when that name passes the mobile-number check. setOnClick attaches one shared listener to
 * widgets that initView stored, so it must run after initView. The listener hands each action to
 * the presenter, which must be set through setPresenter before the first click. Login is blocked
 * until the agreement box is ticked, and the two link texts open web dialogs that use their own
 * text as the title.
 */
package com.talroto.sdk.gamesdk.module.login.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.module.common.view.base.BaseView;
import com.talroto.sdk.gamesdk.module.common.view.base.IBaseView;
import com.talroto.sdk.gamesdk.module.login.presenter.LoginPhonePresenter;
import com.talroto.sdk.gamesdk.utils.UIHelper;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.app.AppUtils;

public class LoginByPhoneView extends BaseView implements IBaseView<LoginPhonePresenter> {
    /**
     * Receives every action from the listener; it stays null until setPresenter runs, so a click
     * before then would throw.
     */
    private LoginPhonePresenter presenter;
    private  View   loginPhoneView;
    private TextView   sim_login_getVerificationCode;
    private Button sim_login_byphone_loginBtn;
    private EditText sim_login_user_phone,sim_login_verificationCode;
    private CheckBox sim_login_user_agree;
    private LinearLayout sim_login_home_phoneReg,sim_login_uname_layout;
    private TextView user, policy;

    public LoginByPhoneView(Context context){
        super(context);
    }

    @Override
    public void setPresenter(LoginPhonePresenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public View initView() {
       // The layout and every id are looked up by string through LayoutUtil, so each name here
       // must match a resource of that name in the layout, or the matching field ends up null.
       loginPhoneView= LayoutUtil.inflate(mContext,"sim_login_by_phone");
       sim_login_user_phone=loginPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_user_phone","id",mContext));
       sim_login_verificationCode=loginPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_verificationCode","id",mContext));
       sim_login_byphone_loginBtn=loginPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_byphone_loginBtn","id",mContext));
        UIHelper.setButtonColor(mContext,sim_login_byphone_loginBtn);
       sim_login_getVerificationCode=loginPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_getVerificationCode","id",mContext));
        UIHelper.setTextViewBackgroundColor(mContext,sim_login_getVerificationCode);
        sim_login_home_phoneReg=loginPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_home_phoneReg","id",mContext));
        sim_login_uname_layout=loginPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_uname_layout","id",mContext));
        String accountUname= LoginDataConfig.getAccountUname(mContext);
        // The field is filled only when the saved name is non-empty and AppUtils.isMobileNO
        // accepts it; a saved plain username leaves the field empty for the user to type into.
        if(!TextUtils.isEmpty(accountUname)&& AppUtils.isMobileNO(accountUname)) sim_login_user_phone.setText(""+accountUname);
        sim_login_user_agree=loginPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_user_agree","id",mContext));
        user=loginPhoneView.findViewById(LayoutUtil.getIdByName("user","id",mContext));
        policy=loginPhoneView.findViewById(LayoutUtil.getIdByName("policy","id",mContext));
        UIHelper.setTextViewColor(mContext,user);
        UIHelper.setTextViewColor(mContext,policy);
        return loginPhoneView;
    }

    @Override
    public void setOnClick() {
        //点击监听
       View.OnClickListener listener=new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Views are matched by reference against the stored fields, and the branches form
               // one else-if chain, so at most one action runs per click.
               if (view == sim_login_home_phoneReg) {
                   //去手机号注册
                   presenter.toRegistByPhone();
               } else if (view == sim_login_uname_layout) {
                   presenter.toLoginHome();
               }
               else if(view==sim_login_byphone_loginBtn){
                   // An unticked agreement box ends the click with a toast and the presenter is
                   // never called; the box's state is read here at click time rather than tracked
                   // in a field.
                   if (!sim_login_user_agree.isChecked()) {
                       ToastUtils.showToast(mContext, "请阅读用户协议后勾选同意");
                       return;
                   }else{
                       // The presenter is given the EditText widgets, not their text.
                       presenter.login(sim_login_user_phone,sim_login_verificationCode);
                   }
                }
               else if(view==sim_login_getVerificationCode){
                   // The code button itself is passed along with the phone field, so the presenter
                   // can act on the button.
                   presenter.getVerificationCode(sim_login_user_phone,sim_login_getVerificationCode);
               }
               else if (view == user) {
                   // The link's displayed text becomes the dialog title and SDKConstant.userUrl
                   // the page loaded; the policy branch below does the same with policyUrl.
                   MSDKManager.showWebDialog(mContext, user.getText().toString(), SDKConstant.userUrl);
               } else if (view == policy) {
                   MSDKManager.showWebDialog(mContext, policy.getText().toString(), SDKConstant.policyUrl);
               }
            }
        };
        // Only these six views get the listener; the agreement checkbox has none, which is why
        // login reads isChecked directly.
        sim_login_byphone_loginBtn.setOnClickListener(listener);
        sim_login_uname_layout.setOnClickListener(listener);
        sim_login_home_phoneReg.setOnClickListener(listener);
        sim_login_getVerificationCode.setOnClickListener(listener);
        user.setOnClickListener(listener);
        policy.setOnClickListener(listener);
    }


}
