/*
 * Builds the account-and-password login home screen. initView inflates the layout, finds widgets
 * by resource name, colours the forgot-password text and login button, fills the username and
 * password through setAccount, and hides the phone-login entry when FTGameSDKConstant.registType
 * is "2". setOnClick then binds one listener to seven widgets and routes each click to the
 * matching presenter call, passing the edit fields themselves rather than their text. setPresenter
 * must be called before the first click, and setOnClick only after initView has filled the fields.
 */
package com.talroto.sdk.gamesdk.module.login.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.gamesdk.module.common.view.base.BaseView;
import com.talroto.sdk.gamesdk.module.common.view.base.IBaseView;
import com.talroto.sdk.gamesdk.module.login.presenter.LoginHomePresenter;
import com.talroto.sdk.gamesdk.utils.UIHelper;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.utils.AccountTools;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ZipString;

import java.util.List;

public class LoginHomeView extends BaseView implements IBaseView<LoginHomePresenter> {
    private LoginHomePresenter presenter;

    private  EditText userNameEt,pwdEt;
    private Button loginBtn;
    private LinearLayout forgetPwdLayout,phoneRegLayout,fastRegisterLayout, loginPhoneLayout,sim_login_uname_layout;
    private View mainView;
    private RelativeLayout sim_login_home_arrowR1;
    private ImageView sim_login_pwd_eye;
    /**
     * Holds the accounts read from the account file by setAccount; it stays null when stored
     * credentials were found and the file was never read.
     */
    private List<UserInfoBean> accountList;

    public LoginHomeView(Context context) {
        super(context);
    }

    @Override
    public void setPresenter(LoginHomePresenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public View initView() {
        // Every widget below comes from this inflated view, so setAccount and setOnClick depend on
        // it being created first.
        mainView=LayoutUtil.inflate(mContext,"sim_login_home_view");
         userNameEt=mainView.findViewById(LayoutUtil.getIdByName("sim_login_home_username","id",mContext));
         pwdEt=mainView.findViewById(LayoutUtil.getIdByName("sim_login_home_pwd","id",mContext));
         TextView forgetPwdTv = mainView.findViewById(LayoutUtil.getIdByName("sim_login_forgetpwd_tv", "id", mContext));
        UIHelper.setTextViewColor(mContext,forgetPwdTv);
         loginBtn=mainView.findViewById(LayoutUtil.getIdByName("sim_login_home_loginBtn","id",mContext));
         forgetPwdLayout=mainView.findViewById(LayoutUtil.getIdByName("sim_login_home_forgetPwd","id",mContext));
         phoneRegLayout=mainView.findViewById(LayoutUtil.getIdByName("sim_login_home_phoneReg","id",mContext));
         fastRegisterLayout =mainView.findViewById(LayoutUtil.getIdByName("sim_login_home_fastRegister","id",mContext));
        loginPhoneLayout=mainView.findViewById(LayoutUtil.getIdByName("sim_login_home_by_phone", "id", mContext));
        sim_login_home_arrowR1 = mainView.findViewById(LayoutUtil.getIdByName("sim_login_home_arrowR1","id",mContext));
        sim_login_uname_layout = mainView.findViewById(LayoutUtil.getIdByName("sim_login_uname_layout","id",mContext));
        sim_login_pwd_eye = mainView.findViewById(LayoutUtil.getIdByName("sim_login_pwd_eye","id",mContext));
        UIHelper.setButtonColor(mContext,loginBtn);
        //设置账号
        setAccount();
        //根据注册类型隐藏手机号登录入口
        if(FTGameSDKConstant.registType.equals("2")){
            // INVISIBLE keeps the entry's space in the layout, so the other entries stay where
            // they are.
            loginPhoneLayout.setVisibility(View.INVISIBLE);
        }

        return mainView;
    }

    @Override
    public void setOnClick() {
        //点击监听
        View.OnClickListener listener=view->{
            // These are separate if statements rather than an else-if chain; each stored view
            // matches just one of them, so a click still triggers a single presenter call.
            if (view == forgetPwdLayout) {
                //忘记密码
                presenter.forgetPwd();
            }
            if (view == phoneRegLayout) {
                //去手机号注册
                presenter.phoneRegister();
            }
            if (view == fastRegisterLayout) {
                //快速游戏
                presenter.fastRegister();
            }
            if(view==loginBtn){
                //登录
                presenter.login(userNameEt,pwdEt);
            }
            if(view==loginPhoneLayout) {
                //手机号登陆
                presenter.toLoginByPhone();
            }
            // The arrow opens the history list; sim_login_uname_layout has no listener of its own
            // and is used here only as an argument passed to showAccountList.
            if(view==sim_login_home_arrowR1){
                //历史账号
                presenter.showAccountList(userNameEt,pwdEt,sim_login_uname_layout);
            }
            if(view ==sim_login_pwd_eye){
                //显示密码
                presenter.showPassword(sim_login_pwd_eye,pwdEt);
            }
        };
        // The name layout is not in this list, so clicks on it go nowhere from this view.
        forgetPwdLayout.setOnClickListener(listener);
        phoneRegLayout.setOnClickListener(listener);
        fastRegisterLayout.setOnClickListener(listener);
        loginPhoneLayout.setOnClickListener(listener);
        loginBtn.setOnClickListener(listener);
        sim_login_home_arrowR1.setOnClickListener(listener);
        sim_login_pwd_eye.setOnClickListener(listener);
    }



    /**
     * Fills the username and password fields, preferring the single stored login: the name from
     * LoginDataConfig and the stored password after ZipString.zipString2Json. It must run after
     * userNameEt and pwdEt are found, since it writes to both.
     */
    private  void  setAccount(){
          String uname = LoginDataConfig.getAccountUname(mContext);
          String pwd = ZipString.zipString2Json(LoginDataConfig.getAccountPwd(mContext));
        LogUtil.i("=======uname===============>"+uname);
        // Both stored values must be non-empty to be used; if either one is empty, both are
        // ignored and the account file is consulted instead.
        if (uname.equals("") || pwd.equals("")) {
            accountList = new AccountTools(mContext).getAccountsFromFile(mContext);
            // An empty or missing list leaves both fields as the layout made them. Otherwise the
            // last entry wins; for example, with three saved accounts, index 2 fills both fields.
            if (accountList != null && accountList.size() > 0) {
                userNameEt.setText(accountList.get(accountList.size() - 1).getVname());
                pwdEt.setText(accountList.get(accountList.size() - 1).getPwd());
            }
        }
        else {
            userNameEt.setText(uname);
            pwdEt.setText(pwd);
        }
        // Puts the cursor at the end of the username, so typing appends to the filled name.
        userNameEt.setSelection(userNameEt.getText().toString().length());
    }

}
