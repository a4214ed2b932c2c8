/*
 * Swaps one login screen at a time into the dialog: every show method builds a new view and
 * presenter, gives the presenter this dialog and the shared HttpManager, links the two with
 * setPresenter and passes the view and the presenter's close to setContent. onCreateView must run
 * before any show call or button press, since it finds content and closeBtn and opens the home
 * screen; closeAction is null until then.
 */
package com.talroto.sdk.gamesdk.module.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talroto.sdk.gamesdk.module.login.presenter.BindPhonePresenter;
import com.talroto.sdk.gamesdk.module.login.presenter.ForgetPwdPresenter;
import com.talroto.sdk.gamesdk.module.login.presenter.LoginHomePresenter;
import com.talroto.sdk.gamesdk.module.login.presenter.LoginPhonePresenter;
import com.talroto.sdk.gamesdk.module.login.presenter.RegisterByAccountPresenter;
import com.talroto.sdk.gamesdk.module.login.presenter.RegisterByPhonePresenter;
import com.talroto.sdk.gamesdk.module.login.views.BindPhoneView;
import com.talroto.sdk.gamesdk.module.login.views.ForgetPwdView;
import com.talroto.sdk.gamesdk.module.login.views.LoginByPhoneView;
import com.talroto.sdk.gamesdk.module.login.views.LoginHomeView;
import com.talroto.sdk.gamesdk.module.login.views.RegisterByAccountView;
import com.talroto.sdk.gamesdk.module.login.views.RegisterByPhoneView;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.module.views.base.BaseDialog;

/**
 * Hosts the login screens one at a time in "content". The close button and the back key call the
 * shown screen's presenter close(); the bind-phone screen brings its own close button.
 */
public class LoginDialog extends BaseDialog {

    private SDKResultListener listener;
    private HttpManager httpManager;
    private ViewGroup content;
    private View closeBtn;
    private Runnable closeAction;
    /**
     * Mirrors the last setCancelable flag for onBackPressed; it starts true, matching a new
     * Dialog.
     */
    private boolean cancelable = true;

    public LoginDialog(Context context, SDKResultListener listener) {
        super(context);
        this.listener = listener;
        // Built once here and handed to every presenter this dialog creates.
        httpManager = new HttpManager(context);
    }

    @Override
    protected String getDialogMainUIName() {
        return "sim_login_dialog";
    }

    @Override
    protected void onCreateView(View view) {
        content = (ViewGroup) findById("content");
        closeBtn = findById("sim_login_close");
        // The lambda reads closeAction at click time, so the button always closes through the
        // screen shown then, not the one shown when the listener was set.
        closeBtn.setOnClickListener(v -> closeAction.run());
        // A touch outside the dialog does nothing; only the close button and the back key lead to
        // a close.
        setCanceledOnTouchOutside(false);
        showLoginHomeView();
    }

    public SDKResultListener getYLResultListener() {
        return listener;
    }

    /**
     * Each show call makes fresh objects, so returning to a screen starts it over with a new view
     * and a new presenter.
     */
    public void showLoginHomeView() {
        LoginHomeView view = new LoginHomeView(mContext);
        LoginHomePresenter presenter = new LoginHomePresenter(mContext, this, httpManager);
        view.setPresenter(presenter);
        setContent(view.getView(), presenter::close);
    }

    public void showLoginByPhoneView() {
        LoginByPhoneView view = new LoginByPhoneView(mContext);
        LoginPhonePresenter presenter = new LoginPhonePresenter(mContext, this, httpManager);
        view.setPresenter(presenter);
        setContent(view.getView(), presenter::close);
    }

    public void showRegisterByAccountView() {
        RegisterByAccountView view = new RegisterByAccountView(mContext);
        RegisterByAccountPresenter presenter = new RegisterByAccountPresenter(mContext, this, httpManager);
        view.setPresenter(presenter);
        setContent(view.getView(), presenter::close);
    }

    public void showRegisterByPhoneView() {
        RegisterByPhoneView view = new RegisterByPhoneView(mContext);
        RegisterByPhonePresenter presenter = new RegisterByPhonePresenter(mContext, this, httpManager);
        view.setPresenter(presenter);
        setContent(view.getView(), presenter::close);
    }

    public void showForgetPwdView() {
        ForgetPwdView view = new ForgetPwdView(mContext);
        ForgetPwdPresenter presenter = new ForgetPwdPresenter(mContext, this, httpManager);
        view.setPresenter(presenter);
        setContent(view.getView(), presenter::close);
    }

    public void showBindPhoneView() {
        BindPhoneView view = new BindPhoneView(mContext);
        BindPhonePresenter presenter = new BindPhonePresenter(mContext, this, httpManager);
        view.setPresenter(presenter);
        setContent(view.getView(), presenter::close);
        // Must follow setContent, which shows the close button; in the other order the bind-phone
        // screen would keep it visible.
        closeBtn.setVisibility(View.GONE);
    }

    /**
     * Clears content before adding, so exactly one screen is in it, and re-shows the close button
     * a bind-phone screen may have hidden.
     */
    private void setContent(View view, Runnable close) {
        content.removeAllViews();
        content.addView(view);
        closeAction = close;
        closeBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }

    @Override
    public void onBackPressed() {
        // Back never does the default cancel: it runs the shown screen's close, or nothing while
        // setCancelable(false) is in effect.
        if (cancelable) {
            closeAction.run();
        }
    }
}
