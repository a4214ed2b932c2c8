/*
 * Drives the forgot-password screen of LoginDialog. getVCode checks the phone number and asks for
 * an SMS code of type "3", starting a 60-second lockout on the tapped text view on success.
 * toSetPwd validates phone, new password and code, sends the reset request and passes the reply to
 * SIMLoginHandle.handleLoginData. A successful reset therefore also logs the user in and saves the
 * phone and new password as a local account. showPassword flips the password field between plain
 * and masked text, and close returns to the login home view.
 */
package com.talroto.sdk.gamesdk.module.login.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.module.login.LoginDialog;
import com.talroto.sdk.gamesdk.module.login.SIMLoginHandle;
import com.talroto.sdk.gamesdk.module.login.interfaces.IForgetPwdPresenter;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.app.AppUtils;

public class ForgetPwdPresenter implements IForgetPwdPresenter {

    /**
     * Starts true, so the first showPassword call reveals the text; each call flips it.
     */
    private boolean isShowPwd = true;

    private HttpManager manager;
    private Context mContext;
    private LoginDialog loginDialog;
    private CountDownTimer mycount;

    public ForgetPwdPresenter(Context context, LoginDialog loginDialog, HttpManager manager){
        this.mContext = context;
        this.loginDialog = loginDialog;
        this.manager = manager;
    }

    @Override
    public void toSetPwd(EditText etphone,EditText etpwd,EditText etcode) {

        // Phone and password are final because the response callback uses them to build the saved
        // account.
        final String phonenum = etphone.getText().toString();
        final String password = etpwd.getText().toString();
        String verification = etcode.getText().toString();
        // Checks run in order: phone empty, phone format, password empty, code empty; the first
        // failure toasts and sends nothing.
        if (phonenum.equals("") || ""==(phonenum)){
            ToastUtils.showToast(mContext, "请输入您的手机号码");
        } else if(!AppUtils.isMobileNO(phonenum)){
            ToastUtils.showToast(mContext, "请输入正确的手机号码");
        } else if (password.equals("") || ""==(password)){
            ToastUtils.showToast(mContext, "请输入密码");
        } else if(verification.equals("") || ""==(verification)){
            ToastUtils.showToast(mContext, "请输入短信验证码");
        }else {

            manager.findPasswordReauest(phonenum, verification, password, new FTHttpClient.OpenCallBack() {
                @Override
                public void onSuccess(ResponseData bean) {
                    // The server message is toasted for every reply, before the reply is handled.
                    ToastUtils.showToast(mContext, bean.getMsg());

                    // The bean carries the phone as vname and the typed password, so the account
                    // is saved under the phone number; a non-empty server password replaces the
                    // typed one.
                    UserInfoBean userInfoBean = new UserInfoBean();
                    userInfoBean.setVname(phonenum);
                    userInfoBean.setPwd(password);

                    // handleLoginData makes its own 200 check: on success it logs in and notifies
                    // the dialog's listener, otherwise it reports a failure to that listener.
                    SIMLoginHandle.handleLoginData(mContext,bean,userInfoBean, loginDialog.getYLResultListener());

                    // The dialog closes only on success, leaving the form open for another try.
                    if (bean.getCode() == 200){
                        loginDialog.dismiss();
                    }
                }

                @Override
                public void onFail(int errorCode, String error) {
                    ToastUtils.showToast(mContext, error);
                }
            });
        }
    }

    @Override
    public void getVCode(EditText phone,final TextView textView) {

        String phonenum = phone.getText().toString();
        if (phonenum.equals("") || ""==(phonenum)){
            ToastUtils.showToast(mContext, "请输入您的手机号码");
        } else {
            if (!AppUtils.isMobileNO(phonenum)) {
                ToastUtils.showToast(mContext, "请输入正确的手机号码");
            } else {

                // Code type "3" is sent here, where BindPhonePresenter sends "2".
                manager.getVCodeReauest(phonenum, "3", new FTHttpClient.OpenCallBack() {
                    @Override
                    public void onSuccess(ResponseData bean) {
                        if (bean.getCode() == 200){
                            startTimer(60,textView);
                            ToastUtils.showToast(mContext, "验证码已发送，请耐心等待！");
                        }else {
                            ToastUtils.showToast(mContext, bean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String error) {
                        ToastUtils.showToast(mContext, error);
                    }
                });
            }
        }
    }

    @Override
    public void showPassword(ImageView imageView,EditText etpwd) {
        if (isShowPwd){
            // 设置为明文
            etpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // The open-eye icon marks the state where the password is readable.
            imageView.setImageResource(LayoutUtil.getIdByName("sim_open_eye_icon", "drawable", mContext));
        }else {
            // 设置为密文
            etpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageView.setImageResource(LayoutUtil.getIdByName("sim_close_eye_icon", "drawable", mContext));
        }
        isShowPwd = !isShowPwd;
    }

    @Override
    public void close() {
        // Returns to the login home view inside the same dialog rather than dismissing it.
        loginDialog.showLoginHomeView();
    }

    private void startTimer(long second,TextView textView){
        try{
            if(mycount!=null){
                mycount.cancel();
                mycount = null;
            }
            // second is a long, so the product stays long; 60 gives 60000 ms with 1000 ms ticks,
            // after any earlier countdown is cancelled.
            mycount = new MyCount(second*1000, 1000,textView);
            mycount.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*定义一个倒计时的内部类*/
    class MyCount extends CountDownTimer {
        TextView mTextView;
        // 构造函数
        public MyCount(long millisInFuture, long countDownInterval,TextView textView) {
            super(millisInFuture, countDownInterval);//millisInFuture  总时长  countDownInterval   间隔时间
            // 倒计时的间隔为1s后，onTick函数会被回调一次
            mTextView = textView;
            // Disabling here blocks repeat requests until onFinish re-enables the view.
            mTextView.setEnabled(false);
        }
        // 计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Whole seconds are shown, truncated: 12900 ms left shows as 12s.
                mTextView.setText(millisUntilFinished / 1000 + "s");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 计时完毕的方法
        @Override
        public void onFinish() {
            //重新给Button设置文字
            mTextView.setText("获取验证码");
            // After the countdown a new code can be requested.
            mTextView.setEnabled(true);
        }
    }
}
