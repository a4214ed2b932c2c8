/*
 * Drives the phone-number registration form: toRegister validates the inputs and, only if all
 * pass, sends the registration through HttpManager and hands the response to SIMLoginHandle.
 * getVerificationCode validates the phone and, on a 200 response, starts a 60-second countdown
 * that disables the send view until it ends. The presenter keeps two pieces of state: the single
 * live countdown, which startTimer cancels before creating another, and the password-visibility
 * flag that showPassword flips. Navigation and close go through LoginDialog; close reports a
 * cancel to the dialog's result listener before dismissing it.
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
import com.talroto.sdk.gamesdk.module.login.interfaces.IRegisterByPhonePresenter;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.app.AppUtils;

public class RegisterByPhonePresenter implements IRegisterByPhonePresenter {
    private HttpManager manager;

    private Context mContext;
    private LoginDialog loginDialog;
    /**
     * Holds the one running countdown so that a later successful code request replaces it rather
     * than running two timers over the same view.
     */
    private CountDownTimer mycount;
    /**
     * Starts true, so the first showPassword call reveals the text; it is flipped after every
     * call.
     */
    private boolean isShowPwd = true;

    public RegisterByPhonePresenter(Context context,LoginDialog loginDialog,HttpManager manager) {
        this.mContext = context;
        this.loginDialog = loginDialog;
        this.manager = manager;
    }
    /**
     * Checks run in a fixed order and stop at the first failure with a toast: empty phone, phone
     * format via AppUtils.isMobileNO, empty password, empty SMS code, then the unchecked agreement
     * box.
     */
    @Override
    public void toRegister(final EditText userPhone, EditText pwd, EditText code, boolean checkBox) {
        final String phonenum = userPhone.getText().toString();
        final String password = pwd.getText().toString();
        String smsCode = code.getText().toString();

        if(phonenum.equals("") || "" == phonenum){
            ToastUtils.showToast(mContext,"请输入您的手机号码");
            return;
        }
        if (!AppUtils.isMobileNO(phonenum)) {
            ToastUtils.showToast(mContext,"请输入正确的手机号码");
            return;
        }

        if(password.equals("") || "" == password){
            ToastUtils.showToast(mContext,"请输入密码");
            return;
        }

        if(smsCode.equals("") || "" == smsCode){
            ToastUtils.showToast(mContext,"请输入短信验证码");
            return;
        }

        if(!checkBox){
            ToastUtils.showToast(mContext,"请阅读用户协议后勾选同意");
            return;
        }

        // Phone and password are final locals so the success callback can put them into the
        // UserInfoBean handed to the login handler.
        manager.phoneRegReauest(phonenum, smsCode, password, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                UserInfoBean user = new UserInfoBean();
                user.setPwd(password);
                user.setVname(phonenum);
                // The response goes to handleLoginData whatever its code; only a 200 closes the
                // dialog, so on any other code the form stays open.
                SIMLoginHandle.handleLoginData(mContext,responseData,user,loginDialog.getYLResultListener());
                if(responseData.getCode() == 200){
                    //注册成功，关闭登录框
                    loginDialog.dismiss();
                }
            }

            @Override
            public void onFail(int code, String message) {

            }
        });
    }

    /**
     * Validates the phone the same way as toRegister, then requests a code with type "1"; a
     * non-200 reply toasts the server message and leaves the send view enabled.
     */
    @Override
    public void getVerificationCode(EditText userPhone, final TextView getVCodeView) {
        final String phoneNum = userPhone.getText().toString();
        if(phoneNum.equals("") || "" == phoneNum){
            ToastUtils.showToast(mContext,"请输入您的手机号码");
            return;
        }
        if (!AppUtils.isMobileNO(phoneNum)) {
            ToastUtils.showToast(mContext,"请输入正确的手机号码");
            return;
        }

        manager.getVCodeReauest(phoneNum, "1", new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
               if (responseData.getCode() == 200){
                   // 60 seconds with 1000 ms ticks gives a 60000 ms countdown.
                   startTimer(60, getVCodeView);
                   ToastUtils.showToast(mContext,"验证码已发送，请耐心等待！");
               }else{
                   ToastUtils.showToast(mContext,responseData.getMsg());
               }
            }

            @Override
            public void onFail(int code, String message) {

            }
        });
    }

    @Override
    public void toRegByAccount() {
        loginDialog.showRegisterByAccountView();
    }

    @Override
    public void toLoginHome() {
        loginDialog.showLoginHomeView();
    }

    /**
     * Alternates between plain and masked text on each call and swaps the eye icon, which is
     * looked up by drawable name.
     */
    @Override
    public void showPassword(ImageView imageView,EditText etPwd) {
        if(isShowPwd){
            //显示密码
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageView.setImageResource(LayoutUtil.getIdByName("sim_open_eye_icon","drawable", mContext));
        }else{
            //隐藏密码
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageView.setImageResource(LayoutUtil.getIdByName("sim_close_eye_icon","drawable", mContext));
        }
        //取反
        isShowPwd = !isShowPwd;
        // Places the caret after the last character, so typing continues at the end after the
        // switch.
        etPwd.setSelection(etPwd.getText().toString().length());
    }

    @Override
    public void close() {
        loginDialog.getYLResultListener().onFail(IError.CANCEL_LOGIN,"取消登录");
        loginDialog.dismiss();
    }

    /**
     * 开启倒计时
     * @param second 倒计时总时间（秒）
     */
    private void startTimer(long second,TextView textView) {
        // Cancelling first keeps only one timer alive; for example, second 60 becomes 60000 ms
        // total with a tick every 1000 ms.
        try{
            if(mycount != null){
                mycount.cancel();
                mycount = null;
            }
            mycount=new MyCount((second )*1000, 1000,textView);
            mycount.start();
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Disables the view at construction, before start, so it cannot be tapped again during the
     * count. Each tick shows whole seconds left, for example 59999 ms becomes "59s", and onFinish
     * restores the label and re-enables the view.
     */
    class MyCount extends CountDownTimer {
        TextView mTextView;
        public MyCount(long millisInFuture, long countDownInterval,TextView tv) {
            super(millisInFuture, countDownInterval);
            mTextView = tv;
            mTextView.setEnabled(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                mTextView.setText((millisUntilFinished / 1000) + "s");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            mTextView.setText("获取验证码");
            mTextView.setEnabled(true);

        }
    }
}
