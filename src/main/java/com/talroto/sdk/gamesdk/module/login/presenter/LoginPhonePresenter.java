/*
 * Handles the phone-number login view. It checks the number and SMS code, sends them to the phone
 * login request, passes the reply to the shared login handler and closes the dialog on code 200.
 * Requesting a code checks the number format first. On a 200 reply it starts a 60-second
 * countdown, held in mycount, which keeps the code button disabled until it ends. close cancels
 * any running countdown before reporting cancellation to the result listener.
 */
package com.talroto.sdk.gamesdk.module.login.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.module.login.LoginDialog;
import com.talroto.sdk.gamesdk.module.login.SIMLoginHandle;
import com.talroto.sdk.gamesdk.module.login.interfaces.ILoginByPhonePresenter;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.app.AppUtils;

public class LoginPhonePresenter implements ILoginByPhonePresenter {
    private Context mContext;
    private LoginDialog loginDialog;
    private HttpManager manager;
    /**
     * The current countdown; null before the first successful code request and replaced on each
     * later one.
     */
    private CountDownTimer mycount;

    public LoginPhonePresenter(Context context, LoginDialog loginDialog, HttpManager manager) {
        mContext = context;
        this.loginDialog = loginDialog;
        this.manager = manager;
    }

    /**
     * 登录
     */
    @Override
    public void login(final EditText etPhone, EditText etCode) {
        final String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(mContext, "请输入您的手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(mContext, "请输入您的手机验证码");
            return;
        }

        manager.loginByPhoneRequest(phone, code, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                UserInfoBean userInfoBean = new UserInfoBean();
                // A phone login has no password, so the record stores the number as its name and
                // an empty password.
                userInfoBean.setVname(phone);
                userInfoBean.setPwd("");
                SIMLoginHandle.handleLoginData(mContext, responseData, userInfoBean, loginDialog.getYLResultListener());
                // handleLoginData has already seen the reply whatever its code; only 200 closes
                // the dialog, and other codes leave this view open.
                if (responseData.getCode() == 200) {
                    loginDialog.dismiss();
                }
            }

            @Override
            public void onFail(int errorCode, String error) {
            }
        });
    }

    /**
     * 获取手机验证码
     */
    @Override
    public void getVerificationCode(EditText etPhone, final TextView tvCode) {
        String phoneNum = etPhone.getText().toString();
        if (phoneNum.equals("") || "" == phoneNum) {
            ToastUtils.showToast(mContext, "请输入您的手机号码");
            return;
        }
        // A number that AppUtils.isMobileNO rejects never reaches the server.
        if (!AppUtils.isMobileNO(phoneNum)) {
            ToastUtils.showToast(mContext, "请输入正确的手机号码");
            return;
        }

        // The countdown starts only on a 200 reply; other codes show the server's message and
        // leave the button enabled.
        manager.getVCodeReauest(phoneNum, "6", new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    startTimer(60, tvCode);
                    ToastUtils.showToast(mContext, "验证码已发送，请耐心等待！");
                } else {
                    ToastUtils.showToast(mContext, responseData.getMsg());
                }
            }

            @Override
            public void onFail(int errorCode, String error) {
            }

        });
    }

    /**
     * 开始计时
     */
    private void startTimer(long second, TextView tv) {
        try {
            // A running countdown is cancelled first, so two timers never write to the same
            // button.
            if (mycount != null) {
                mycount.cancel();
                mycount = null;
            }
            // Seconds become milliseconds with a one-second tick: 60 gives 60000 ms, counted down
            // once per second.
            mycount = new MyCount(second * 1000, 1000, tv);
            mycount.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回首页
     */
    @Override
    public void toLoginHome() {
        loginDialog.showLoginHomeView();
    }

    /**
     * 跳到注册页面
     */
    @Override
    public void toRegistByPhone() {
        loginDialog.showRegisterByPhoneView();
    }


    @Override
    public void close() {
        if (mycount != null) {
            mycount.cancel();
        }
        loginDialog.getYLResultListener().onFail(IError.CANCEL_LOGIN, "取消登录");
        loginDialog.dismiss();
    }

    /**
     * dip转为PX
     */
    public static int dip2px(Context context, float dipValue) {
        // Rounds to the nearest pixel: 10 dip at density 2.75 gives 27.5 + 0.5 = 28.0, cast to 28.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * density + 0.5f);
    }


    /**
     * A countdown that disables the given view when it is built, shows the seconds left on each
     * tick, and restores the label and enabled state when it finishes.
     */
    class MyCount extends CountDownTimer {
        TextView mTextView;

        public MyCount(long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            mTextView = textView;
            mTextView.setEnabled(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Integer division drops the fraction, so 59400 ms left shows as 59s.
                mTextView.setText(millisUntilFinished / 1000 + "s");
            } catch (Exception e) {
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
