/*
 * Handles the account registration view. After checking the name, the password and the agreement
 * checkbox, it registers through HttpManager and hands the reply to the shared login handler. On
 * code 200 it closes the dialog and saves an image of the new credentials to the gallery.
 * getAccount asks the server for a name and password, decodes them and fills the form with the
 * password visible. showPassword and getAccount share the isShowPwd flag, so the eye icon and the
 * next toggle stay in step after the server fills the form.
 */
package com.talroto.sdk.gamesdk.module.login.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.module.login.LoginDialog;
import com.talroto.sdk.gamesdk.module.login.SIMLoginHandle;
import com.talroto.sdk.gamesdk.module.login.interfaces.IRegisterByAccountPresenter;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterByAccountPresenter implements IRegisterByAccountPresenter {
    private Context mContext;
    private LoginDialog loginDialog;
    private HttpManager manager;
    /**
     * True means the next showPassword call reveals the password; getAccount sets it to false
     * after showing the received password.
     */
    private boolean isShowPwd = true;

    public RegisterByAccountPresenter(Context context, LoginDialog loginDialog, HttpManager manager) {
        mContext = context;
        this.loginDialog = loginDialog;
        this.manager = manager;
    }

    /**
     * 注册
     */
    @Override
    public void toRegister(final EditText etUser, final EditText etPwd, boolean isChecked) {
        final String username = etUser.getText().toString();
        final String password = etPwd.getText().toString();
        if (username.equals("") || username == "") {
            ToastUtils.showToast(mContext, "请输入您的账号");
            return;
        }
        if (password.equals("") || password == "") {
            ToastUtils.showToast(mContext, "请输入您的密码");
            return;
        }
        // The agreement box is checked only after the fields, so empty fields are reported first.
        if (!isChecked) {
            ToastUtils.showToast(mContext, "请阅读用户协议后勾选同意");
            return;
        }
        manager.regAccountReauest(username, password, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setVname(username);
                userInfoBean.setPwd(password);
                // A successful registration is handled like a login: the reply and the typed
                // credentials go to handleLoginData before the status is checked.
                SIMLoginHandle.handleLoginData(mContext, responseData, userInfoBean, loginDialog.getYLResultListener());//处理登陆数据
                if (responseData.getCode() == 200) {
                    loginDialog.dismiss();
                    // The credential image is drawn only for code 200, after the dialog is
                    // dismissed.
                    saveImg(mContext, username, password);
                }
            }

            @Override
            public void onFail(int errorCode, String error) {
                ToastUtils.showToast(mContext, error);
            }

        });
    }


    /**
     * 返回首页
     */
    @Override
    public void toLoginHome() {
        loginDialog.showLoginHomeView();
    }

    /**
     * 跳到手机号注册
     */
    @Override
    public void toRegByPhone() {
        loginDialog.showRegisterByPhoneView();
    }

    /**
     * 显示/隐藏 密码
     */
    @Override
    public void showPassword(ImageView ivShowPwd, EditText etPwd) {
        if (isShowPwd) {
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivShowPwd.setImageResource(LayoutUtil.getIdByName("sim_open_eye_icon", "drawable", mContext));
        } else {
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivShowPwd.setImageResource(LayoutUtil.getIdByName("sim_close_eye_icon", "drawable", mContext));
        }
        isShowPwd = !isShowPwd;
    }

    @Override
    public void close() {
        // Reports CANCEL_LOGIN to the result listener before closing, so the caller gets a result
        // when the user leaves this view.
        loginDialog.getYLResultListener().onFail(IError.CANCEL_LOGIN, "取消登录");
        loginDialog.dismiss();
    }

    /**
     * 获取注册的帐号
     */
    public void getAccount(final EditText username, final EditText pwd, final ImageView ivShowPwd) {
        manager.getAccount(new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                try {
                    // The data field is JSON with a uinfo string; after decodeSpecial that string
                    // is parsed as a second JSON object that holds vname and pwd.
                    JSONObject object = new JSONObject(responseData.getData());
                    String uinfo = object.getString("uinfo");
                    uinfo = new SDKUtils(mContext).decodeSpecial(uinfo);
                    LogUtil.w("getAccount uinfo received");
                    JSONObject uinfoJO = new JSONObject(uinfo);
                    String vname = uinfoJO.getString("vname");
                    String vpwd = uinfoJO.getString("pwd");
                    username.setText(vname);
                    pwd.setText(vpwd);
                    username.setSelection(username.getText().toString().length());

                    // The received password is shown as plain text, so isShowPwd becomes false,
                    // the same state a reveal leaves; the next tap masks it.
                    pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(LayoutUtil.getIdByName("sim_open_eye_icon", "drawable", mContext));
                    isShowPwd = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFail(int errorCode, String error) {
            }

        });
    }

    /**
     * Fills the sim_save_pwd_img layout off-screen with the account and password, then writes its
     * bitmap to the gallery through SDKUtils.saveImageToGallery.
     */
    private static void saveImg(final Context context, String account, String pwd) {

        View view = View.inflate(context, LayoutUtil.getIdByName("sim_save_pwd_img", "layout", context), null);
        TextView tvAccount = view.findViewById(LayoutUtil.getIdByName("accountTv", "id", context));
        TextView tvPwd = view.findViewById(LayoutUtil.getIdByName("pwdTv", "id", context));
        tvAccount.setText("游戏账号:" + account);
        tvPwd.setText("游戏密码:" + pwd);

        // The inflated view is not attached to a window, so it is measured without bounds and then
        // laid out at a fixed size before the drawing cache is built. Without that layout the view
        // would have no size and the cache would be empty.
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // For example, at density 2.0 the view is laid out at 780 by 640 pixels.
        view.layout(0, 0, dip2px(context, 390), dip2px(context, 320));
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        SDKUtils.saveImageToGallery(context, bitmap);

    }

    /**
     * dip转为PX
     */
    public static int dip2px(Context context, float dipValue) {
        // Rounds to the nearest pixel: 390 dip at density 1.5 gives 585.0 + 0.5 = 585.5, cast to
        // 585.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * density + 0.5f);
    }
}
