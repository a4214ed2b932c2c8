/*
 * Drives the home login view of the login dialog: it checks the typed credentials, sends them
 * through HttpManager and, on a 200 reply, uses FTGameSDKConstant flags to either close the dialog
 * or move to the phone-binding view. Other buttons switch LoginDialog to another view, and the
 * class also toggles password visibility. It keeps a drop-down PopupWindow of saved accounts read
 * from a file. The popup, its adapter and the account list are built on the first showAccountList
 * call and reused afterwards. The password-visibility flag and the last click time live in this
 * instance and carry over between calls.
 */
package com.talroto.sdk.gamesdk.module.login.presenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.gamesdk.model.common.GameSDKCommonConfig;
import com.talroto.sdk.gamesdk.module.login.LoginDialog;
import com.talroto.sdk.gamesdk.module.login.SIMLoginHandle;
import com.talroto.sdk.gamesdk.module.login.adapter.AccountPopAdapter;
import com.talroto.sdk.gamesdk.module.login.interfaces.ILoginHomePresenter;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.utils.AccountTools;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;

import java.util.List;

public class LoginHomePresenter implements ILoginHomePresenter {
    private Context mContext;
    private LoginDialog loginDialog;
    private HttpManager manager;
    /**
     * Saved accounts, reloaded on each showAccountList call; the popup's row click reads it by
     * position, so it must stay the same list the adapter shows.
     */
    private List<UserInfoBean> accountList;
    private AccountPopAdapter accountAdapter;//弹出框适配器
    /**
     * Time in milliseconds of the last showAccountList tap; isQuickClick updates it on every call.
     */
    protected long clickTime = 0;
    /**
     * Null until initPopWindows first runs; after that the same window is shown and hidden again.
     */
    private PopupWindow accountSelectPop;
    /**
     * True means the next showPassword call reveals the password; every call flips it.
     */
    private boolean isShowPwd = true;

    public LoginHomePresenter(Context context, LoginDialog loginDialog, HttpManager manager) {
        mContext = context;
        this.loginDialog = loginDialog;
        this.manager = manager;
    }

    /**
     * 快速注册
     */
    @Override
    public void fastRegister() {
        loginDialog.showRegisterByAccountView();
    }

    /**
     * 手机号注册
     */
    @Override
    public void phoneRegister() {
        // A registType of "1" or "3" opens phone registration; any other value, "2" included,
        // falls back to account registration.
        if (FTGameSDKConstant.registType.equals("1") || FTGameSDKConstant.registType.equals("3")) {//手机注册
            loginDialog.showRegisterByPhoneView();
        } else {
            loginDialog.showRegisterByAccountView();
        }
    }

    @Override
    public void toLoginByPhone() {
        loginDialog.showLoginByPhoneView();
    }


    /**
     * 忘记密码
     */
    @Override
    public void forgetPwd() {
        // With registType "2" only a toast is shown; every other value opens the forgot-password
        // view.
        if (FTGameSDKConstant.registType.equals("2")) {
            ToastUtils.showToast(mContext, "找回密码请与客服联系");
        } else {
            loginDialog.showForgetPwdView();
        }
    }

    @Override
    public void kefuMessage() {

    }

    @Override
    public void personal() {

    }

    /**
     * 登录
     */
    @Override
    public void login(final EditText usernameEditText, final EditText pwdEditText) {
        final String username = usernameEditText.getText().toString();
        final String password = pwdEditText.getText().toString();
        // An empty account stops the request with a toast; the text is not trimmed, so a value
        // made only of spaces passes.
        if (username.equals("") || username == "") {
            ToastUtils.showToast(mContext, "请输入您的账号");
            return;
        }
        if (password.equals("") || password == "") {
            ToastUtils.showToast(mContext, "请输入您的密码");
            return;
        }
        // The name and password are kept as final locals, so the callback stores exactly the
        // values that were sent.
        manager.loginReauest(username, password, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setVname(username);
                userInfoBean.setPwd(password);
                // handleLoginData gets every reply that reaches onSuccess, including non-200
                // codes; the view changes below follow only code 200.
                SIMLoginHandle.handleLoginData(mContext, responseData, userInfoBean, loginDialog.getYLResultListener());//处理登陆数据

                if (responseData.getCode() == 200) {
                    // If the phone is already bound, the dialog closes. Otherwise
                    // isShowBindPhoneView "0" closes it, "1" shows binding unless the saved
                    // bind-checked flag is set, and "2" shows binding and makes the dialog
                    // non-cancelable. Any other value leaves the dialog as it is.
                    if (!FTGameSDKConstant.isPhoneBind) {
                        if (FTGameSDKConstant.isShowBindPhoneView.equals("0")) {
                            loginDialog.dismiss();
                        } else if (FTGameSDKConstant.isShowBindPhoneView.equals("1")) {
                            if (!GameSDKCommonConfig.getBindChecked(mContext)) {
                                loginDialog.showBindPhoneView();
                            } else {
                                loginDialog.dismiss();
                            }
                        } else if (FTGameSDKConstant.isShowBindPhoneView.equals("2")) {//强制绑定手机
                            loginDialog.showBindPhoneView();
                            loginDialog.setCancelable(false);
                        }
                    } else {
                        loginDialog.dismiss();
                    }

                }

            }

            @Override
            public void onFail(int errorCode, String error) {
                // On a request failure only the error text is shown; the result listener is not
                // called.
                ToastUtils.showToast(mContext, error);
            }

        }, true);
    }


    @Override
    public void close() {
        // Closing reports CANCEL_LOGIN to the result listener before dismissing, so the caller
        // still gets a result on this path.
        loginDialog.getYLResultListener().onFail(IError.CANCEL_LOGIN, "取消登录");
        loginDialog.dismiss();
    }


    /**
     * 显示/隐藏 密码
     */
    @Override
    public void showPassword(ImageView ivShowPwd, EditText etPwd) {
        // The reveal branch shows plain text with the open-eye icon; the else branch masks the
        // text again and shows the closed-eye icon.
        if (isShowPwd) {
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivShowPwd.setImageResource(LayoutUtil.getIdByName("sim_open_eye_icon", "drawable", mContext));
        } else {
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivShowPwd.setImageResource(LayoutUtil.getIdByName("sim_close_eye_icon", "drawable", mContext));
        }
        isShowPwd = !isShowPwd;
        // Puts the cursor back at the end of the text after the transformation changes, so typing
        // continues after the last character.
        etPwd.setSelection(etPwd.getText().toString().length());
    }

    /**
     * 展示对应的accountlist
     */
    @Override
    public void showAccountList(final EditText username, final EditText pwd, final LinearLayout linearLayout) {
        // A tap that comes less than 500 ms after the previous one is ignored.
        if (isQuickClick()) {
            return;
        }
        // The file is read on every open, so accounts saved since the last open appear; an
        // existing adapter is refreshed with the new list.
        accountList = new AccountTools(mContext).getAccountsFromFile(mContext);
        if (accountAdapter != null) {
            accountAdapter.setList(accountList);
            accountAdapter.notifyDataSetChanged();
        }
        // With no saved accounts, an open popup is closed and nothing is shown.
        if (accountList == null || accountList.isEmpty()) {
            if (accountSelectPop != null) {
                if (accountSelectPop.isShowing()) {
                    accountSelectPop.dismiss();
                }
            }
            return;
        }
        // Each tap toggles the popup: a hidden one drops down under linearLayout and a showing one
        // is dismissed.
        if (accountSelectPop != null) {
            if (!accountSelectPop.isShowing()) {
                accountSelectPop.showAsDropDown(linearLayout);
            } else {
                accountSelectPop.dismiss();
            }
        } else {
            // On first use the popup is built with linearLayout's current width, so that layout
            // must already be measured.
            initPopWindows(username, pwd, linearLayout);

            if (!accountSelectPop.isShowing()) {
                accountSelectPop.showAsDropDown(linearLayout);
            } else {
                accountSelectPop.dismiss();
            }
        }


    }

    /**
     * 初始化弹出框
     */
    private void initPopWindows(final TextView username, final TextView pwd, LinearLayout linearLayout) {

        // The list is read again here because the adapter built below keeps this reference.
        accountList = new AccountTools(mContext).getAccountsFromFile(mContext);
        ListView listView = new ListView(mContext);
        listView.setCacheColorHint(Color.WHITE);
        listView.setFocusable(false);
        listView.setDivider(null);
        listView.setBackgroundResource(LayoutUtil.getIdByName("sim_bg_pop", "drawable", mContext));
        // Picking a row closes the popup and fills both fields from the account at that position
        // in accountList.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//列表点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (accountSelectPop != null) {
                    accountSelectPop.dismiss();
                }
                username.setText(accountList.get(position).getVname());
                pwd.setText(accountList.get(position).getPwd());
            }
        });
        // The last argument makes the window focusable. Together with outside touch and a non-null
        // background drawable, this lets a tap outside the window dismiss it.
        accountSelectPop = new PopupWindow(listView, linearLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        accountSelectPop.setFocusable(true);
        accountSelectPop.setOutsideTouchable(true);
        accountSelectPop.setBackgroundDrawable(new BitmapDrawable());

        accountAdapter = new AccountPopAdapter(mContext, accountList);
        listView.setAdapter(accountAdapter);
        accountAdapter.notifyDataSetChanged();
    }


    /**
     * 不能连续点击
     */
    protected synchronized boolean isQuickClick() {
        long current = System.currentTimeMillis();
        // For example, taps at 1000 and 1300 ms are 300 ms apart, so the second is a quick click.
        // clickTime moves to 1300 either way, so taps that keep coming less than 500 ms apart keep
        // being rejected.
        if (current - clickTime < 500) {
            clickTime = current;
            return true;
        }
        clickTime = current;
        return false;
    }

}
