/*
 * Builds the account-registration screen. initView inflates the layout, finds widgets by resource
 * name, hides the phone-registration entry when registType is "2", and keeps isCheckBox in step
 * with the agreement box through a change listener. setPresenter then asks the presenter to fill
 * the account, password and eye widgets, so initView has to run first or those arguments are null.
 * Clicks go through one shared listener that either routes to the presenter or opens the agreement
 * or policy page in a web dialog. Registration passes isCheckBox along, and the view itself never
 * checks it.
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
import com.talroto.sdk.gamesdk.module.login.presenter.RegisterByAccountPresenter;
import com.talroto.sdk.gamesdk.utils.UIHelper;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.utils.LayoutUtil;

public class RegisterByAccountView extends BaseView implements IBaseView<RegisterByAccountPresenter> {

    private RegisterByAccountPresenter presenter;
    private View  registerByAccountView;
    private EditText sim_login_reg_accountCod,sim_login_reg_pwd;
    private ImageView sim_login_reg_eye;
    private Button sim_login_reg_registerBtn;
    private LinearLayout sim_login_reg_phoneRegister,sim_login_home;
    private CheckBox sim_login_user_agree;
    private TextView sim_regist_user_aggrement,sim_regist_user_policy;
    /**
     * Mirrors the agreement checkbox and is written only by the change listener set in initView;
     * it starts false, so registration sees no agreement until the box changes.
     */
    private boolean isCheckBox = false;

    public RegisterByAccountView(Context context) {
        super(context);
    }

    @Override
    public void setPresenter(RegisterByAccountPresenter presenter) {
        this.presenter=presenter;
        // Hands the presenter the account field, password field and eye icon to fill; this depends
        // on initView having already stored them.
        presenter.getAccount(sim_login_reg_accountCod,sim_login_reg_pwd,sim_login_reg_eye);
    }

    @Override
    public View initView() {
       registerByAccountView= LayoutUtil.inflate(mContext,"sim_login_reg");
       sim_login_reg_accountCod=registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_reg_accountCod","id",mContext));
       sim_login_reg_pwd=registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_reg_pwd","id",mContext));
       sim_login_reg_eye=registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_reg_eye","id",mContext));
       sim_login_reg_registerBtn=registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_reg_registerBtn","id",mContext));
       sim_login_reg_phoneRegister=registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_reg_phoneRegister","id",mContext));
        sim_login_home=registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_home","id",mContext));
        sim_login_user_agree=registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_user_agree","id",mContext));
        //根据注册类型隐藏手机号注册入口
        if(FTGameSDKConstant.registType.equals("2")) {
            sim_login_reg_phoneRegister.setVisibility(View.INVISIBLE);
        }
        sim_regist_user_aggrement= registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_regist_user_aggrement","id",mContext));
        sim_regist_user_policy=registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_regist_user_policy","id",mContext));
        // Runs before setPresenter fills the field, so it only moves the cursor past whatever text
        // the layout itself provides.
        sim_login_reg_accountCod.setSelection(sim_login_reg_accountCod.getText().toString().length());
        UIHelper.setButtonColor(mContext,sim_login_reg_registerBtn);
        // After every check change, isCheckBox equals the box's current state, and toRegister
        // reads that value.
        sim_login_user_agree.setOnCheckedChangeListener((buttonView, isChecked) -> isCheckBox=isChecked);
        return registerByAccountView;
    }

    @Override
    public void setOnClick() {
        //点击监听
        View.OnClickListener listener=view->{
            // Separate ifs again; each view matches at most one branch, so each click runs at most
            // one action.
            if(view==sim_login_reg_eye){
                //显示密码
                presenter.showPassword(sim_login_reg_eye,sim_login_reg_pwd);
            }
            if(view==sim_login_reg_registerBtn){
                // The presenter gets the two fields and the agreement flag and decides what an
                // unticked box means.
                presenter.toRegister(sim_login_reg_accountCod,sim_login_reg_pwd,isCheckBox);
            }
            if(view==sim_login_reg_phoneRegister){
                //去手机号注册页面
                presenter.toRegByPhone();
            }
            if(view==sim_login_home){
                //去登陆主页面
                presenter.toLoginHome();
            }
             if (view==sim_regist_user_policy){
                //查看隐私政策
                 MSDKManager.showWebDialog(mContext, sim_regist_user_policy.getText().toString(), SDKConstant.policyUrl);
            }
            if (view==sim_regist_user_aggrement){
                //查看用户协议
                MSDKManager.showWebDialog(mContext, sim_regist_user_aggrement.getText().toString(), SDKConstant.userUrl);
            }
        };
        sim_login_reg_eye.setOnClickListener(listener);
        sim_login_reg_registerBtn.setOnClickListener(listener);
        sim_login_reg_phoneRegister.setOnClickListener(listener);
        sim_login_home.setOnClickListener(listener);
        // The checkbox gets the click listener, but no branch matches it, so a click only toggles
        // the box and fires the change listener.
        sim_login_user_agree.setOnClickListener(listener);
        sim_regist_user_aggrement.setOnClickListener(listener);
        sim_regist_user_policy.setOnClickListener(listener);

    }
}
