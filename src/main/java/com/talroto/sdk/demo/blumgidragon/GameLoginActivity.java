/*
 * Drives the demo's login screen. After the SDK initialises, it waits 1.5 seconds and logs in.
 * Once logged in, it either counts down five seconds and opens the game activity itself, or waits
 * for a button tap. The isLogin flag and the shared mTimer tie these steps together: login success
 * sets the flag and starts the timer, the button branches on the flag, and enterGame cancels the
 * timer before checking consent. Consent is the check box, restored from and saved to
 * sim_agree_policy in sim_game_data.txt.
 */
package com.talroto.sdk.demo.blumgidragon;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talroto.sdk.msdk.TalroToGameSDK;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.module.views.base.BaseActivity;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SharePrefController;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.video.utils.MetaUtils;

/**
 * 游戏登录、游戏Activity
 */
public class GameLoginActivity extends BaseActivity {

    public static final String TAG = "sim_game_demo";
    private Button loginBtn;
    private CheckBox agreeCheckBox;
    private TextView copy_right_tv;
    private TextView agreeTv, policyTv;
    private CountDownTimer mTimer;
    /**
     * True from a successful SDK login until a failed login or a switch-user event; startGameLogin
     * and the button handler branch on it.
     */
    private boolean isLogin;

    @Override
    protected void initView() {
        // Only enterGame writes this value, and always as true, so someone who entered the game
        // once sees the box pre-checked.
        agreeCheckBox = (CheckBox) findById("sim_agree_box");
        if (agreeCheckBox != null) {
            boolean isChecked = SharePrefController.getBooleanData("sim_game_data.txt", this, "sim_agree_policy", false);
            Log.i(TAG, "是否同意：" + isChecked);
            agreeCheckBox.setChecked(isChecked);
        }

        copy_right_tv = (TextView) findById("sim_copy_right_tv");
        agreeTv = (TextView) findById("sim_game_user_aggree");
        policyTv = (TextView) findById("sim_game_user_policy");
        if (agreeTv != null) {
            agreeTv.setOnClickListener(v -> TalroToGameSDK.getInstance().showAgreement(this, 1));
        }
        if (policyTv != null) {
            policyTv.setOnClickListener(v -> TalroToGameSDK.getInstance().showAgreement(this, 2));
        }

        String copy_wright_1 = MetaUtils.getStrMeta(this, "copy_wright_1");
        String copy_wright_2 = MetaUtils.getStrMeta(this, "copy_wright_2");
        if (!TextUtils.isEmpty(copy_wright_1) && !TextUtils.isEmpty(copy_wright_2)) {
            copy_right_tv.setText(copy_wright_1 + "\n" + copy_wright_2);
        }

        // Login waits for initialisation: startGameLogin is posted to the main looper 1.5 seconds
        // after success, so a failed init leaves only a toast and no login attempt.
        TalroToGameSDK.getInstance().initSDK(this, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                Log.i(TAG, "初始化成功~~");
                new Handler(Looper.getMainLooper()).postDelayed(GameLoginActivity.this::startGameLogin, 1500);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showToast(GameLoginActivity.this, "初始化失败~");
            }
        });

        //切换用户
        TalroToGameSDK.getInstance().setBackToLoginListener(new SDKResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // Clearing the flag before logging in again means a button tap after a failed
                // re-login retries login instead of entering.
                isLogin = false;
                login();
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    /**
     * 登录游戏
     */
    private void startGameLogin() {
        loginBtn = (Button) findById("sim_game_login_btn");
        if (loginBtn != null) {
            // Login starts on its own only when none has succeeded yet; the click listener is set
            // either way and enters the game or retries login depending on isLogin.
            if (!isLogin) {
                loginBtn.setText("登录游戏");
                login();
            }
            loginBtn.setOnClickListener(v -> {
                if (isLogin) {
                    enterGame();
                } else {
                    //登录
                    login();
                }
            });
        }
    }

    private void login() {
        TalroToGameSDK.getInstance().login(this, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                isLogin = true;
                loginBtn.setText("进入游戏");
                // The timer is built once, at the first successful login with consent checked;
                // each later login restarts that same timer. With consent unchecked and no timer,
                // the user must tap.
                if (agreeCheckBox.isChecked() && mTimer == null) {
                    // Five seconds in one-second ticks; integer division makes 4300 ms left read
                    // "4s后进入游戏".
                    mTimer = new CountDownTimer(5000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            loginBtn.setText(millisUntilFinished / 1000 + "s后进入游戏");
                        }

                        @Override
                        public void onFinish() {
                            loginBtn.setText("进入游戏");
                            // enterGame checks consent again, so unchecking the box during the
                            // countdown stops entry with a toast.
                            enterGame();
                        }
                    };
                }
                if (mTimer != null) {
                    mTimer.start();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                isLogin = false;
                ToastUtils.showToast(GameLoginActivity.this, msg + "");
            }
        });
    }

    /**
     * 进入游戏
     */
    private void enterGame() {
        // Cancelling first keeps a countdown that is still running from entering a second time
        // after a manual tap.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (!agreeCheckBox.isChecked()) {
            ToastUtils.showToast(this, "请先阅读并同意用户隐私协议！");
            return;
        }
        //保存用户是否同意协议
        SharePrefController.putBooleanData("sim_game_data.txt", this, "sim_agree_policy", true);

        Log.i(TAG, "进入游戏...");
        // The class name comes from this activity's gameActivity meta-data; an empty value leaves
        // the user here with no message.
        String gameClassName = MetaUtils.getActMetaStr(this, "gameActivity");
        if (TextUtils.isEmpty(gameClassName)) {
            return;
        }
        try {
            Intent gameIntent = new Intent();
            // Class.forName resolves the name at run time; a missing class is only logged, and
            // finish runs only after the launch succeeds.
            gameIntent.setClass(getApplicationContext(), Class.forName(gameClassName));
            startActivity(gameIntent);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed; the process ends through System.exit only when the SDK's exit
        // flow reports success, otherwise nothing changes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TalroToGameSDK.getInstance().exit(GameLoginActivity.this, new SDKResultListener() {
                @Override
                public void onSuccess(Bundle bundle) {
                    System.exit(0);
                }

                @Override
                public void onFail(int code, String msg) {

                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected String getContentLayoutId() {
        return "sim_game_login";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle, permission and result callback below calls super first, then passes the
        // same arguments to the SDK singleton.
        TalroToGameSDK.getInstance().onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The auto-enter countdown must not enter the game from a destroyed screen.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TalroToGameSDK.getInstance().onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TalroToGameSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TalroToGameSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TalroToGameSDK.getInstance().onStart(this);
    }
}
