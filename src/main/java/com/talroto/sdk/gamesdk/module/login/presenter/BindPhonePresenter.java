/*
 * Drives the bind-phone screen of LoginDialog. getVCode checks the number and requests an SMS code
 * of type "2", starting a 60-second lockout on the given text view when the server answers 200.
 * toBindPhone checks number and code, sends the bind request and, on 200, closes the dialog and
 * marks FTGameSDKConstant.isPhoneBind. Input errors only toast and send nothing, and mycount holds
 * at most one running countdown.
 */
package com.talroto.sdk.gamesdk.module.login.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.gamesdk.module.login.LoginDialog;
import com.talroto.sdk.gamesdk.module.login.interfaces.IBindPhonePresenter;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.app.AppUtils;

public class BindPhonePresenter implements IBindPhonePresenter {

    private HttpManager manager;
    private Context mContext;
    private LoginDialog loginDialog;
    private CountDownTimer mycount;

    public BindPhonePresenter(Context context, LoginDialog loginDialog, HttpManager manager){
        this.mContext = context;
        this.loginDialog = loginDialog;
        this.manager = manager;
    }

    @Override
    public void close() {
        loginDialog.dismiss();
    }

    @Override
    public void getVCode(EditText phone,final TextView textView) {

        String phonenum = phone.getText().toString();
        // The empty check runs before isMobileNO, so an empty field gets the enter-number prompt
        // rather than the format error.
        if (phonenum.equals("") || ""==(phonenum)){
            ToastUtils.showToast(mContext, "请输入您的手机号码");
        } else {
            if (!AppUtils.isMobileNO(phonenum)) {
                ToastUtils.showToast(mContext, "请输入正确的手机号码");
            } else {
                // Code type "2" is what this screen sends; ForgetPwdPresenter sends "3" to the
                // same request.
                manager.getVCodeReauest(phonenum, "2", new FTHttpClient.OpenCallBack() {
                    @Override
                    public void onSuccess(ResponseData responseData) {
                        if (responseData.getCode() == 200) {
                            ToastUtils.showToast(mContext, "验证码已发送，请耐心等待！");
                            // The lockout starts only after the server accepts the request, so a
                            // refused request leaves the button usable.
                            startTimer(60,textView);
                        } else {
                            ToastUtils.showToast(mContext, responseData.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String error) {

                    }
                });
            }
        }
    }

    @Override
    public void toBindPhone(EditText phone,EditText code) {
        String phonenum = phone.getText().toString();
        String vcode = code.getText().toString();
        // Checks run in order: number empty, number format, code empty; the first failure toasts
        // and stops.
        if (phonenum.equals("") || ""==(phonenum)){
            ToastUtils.showToast(mContext, "请输入您的手机号码");
        } else if (!AppUtils.isMobileNO(phonenum)){
            ToastUtils.showToast(mContext, "请输入正确的手机号码");
        } else if (vcode.equals("") || vcode ==""){
            ToastUtils.showToast(mContext, "请输入短信验证码");
        }else {
            manager.bindPhoneReauest(phonenum, vcode, new FTHttpClient.OpenCallBack() {
                @Override
                public void onSuccess(ResponseData responseData) {
                    // The server message is shown whether or not binding succeeded.
                    ToastUtils.showToast(mContext, responseData.getMsg());
                    if (responseData.getCode() == 200) {
                        loginDialog.dismiss();
                        // Sets the same shared flag SIMLoginHandle fills at login, so later
                        // readers see the phone as bound without logging in again.
                        FTGameSDKConstant.isPhoneBind = true;
                    }
                }

                @Override
                public void onFail(int errorCode, String error) {

                }
            }, true);
        }
    }

    /**
     * Any running countdown is cancelled first so two timers never write to one text view; second
     * = 60 gives 60000 ms with a tick every 1000 ms.
     */
    private void startTimer(long second,TextView textView){
        try{
            if(mycount!=null){
                mycount.cancel();
                mycount = null;
            }
            mycount = new MyCount(second*1000L, 1000L,textView);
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
            // The view is disabled when the timer is built, before start, and stays disabled until
            // onFinish.
            mTextView.setEnabled(false);
        }
        // 计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Remaining time is shown in whole seconds, truncated: 45500 ms left shows as 45s.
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
            // Re-enabling lets the user request another code once the countdown ends.
            mTextView.setEnabled(true);
        }
    }

}
