/*
 * Drives LoginDialog and the screens that follow it by looking up views by resource name, typing
 * and clicking, while the StandIn server answers account requests. Most tests call init first.
 * init resets the server's switches, applies the pairs passed in, then waits for init's success
 * bundle and removes it. Every result lands in one list: a Bundle on success or an Integer code on
 * failure. Tests therefore check results by position and count. Each click runs the main looper,
 * and server answers are awaited through StandIn.await.
 */
package com.talroto.sdk.gamesdk.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.api.SIMGame;
import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.gamesdk.model.common.GameSDKCommonConfig;
import com.talroto.sdk.gamesdk.utils.IDCardUtil;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.msdk.Config;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.module.views.SDKCommonWebViewDialog;
import com.talroto.sdk.msdk.module.views.SDKConfirmDialog;
import com.talroto.sdk.msdk.utils.AccountTools;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.testing.StandIn;
import com.talroto.stub.server.AccountUsers;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The account system's login dialog driven as a user would, against the stand-in account server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    /**
     * Seeded from the clock, so account names and phone numbers differ between runs and grow
     * within one run.
     */
    private static final AtomicInteger serial = new AtomicInteger((int) (System.nanoTime() % 100000));
    private Activity activity;
    private Dialog dialog;
    /**
     * Entries arrive in callback order: a Bundle for each success and an Integer code for each
     * failure.
     */
    private final List<Object> results = new ArrayList<>();
    private final SDKResultListener listener = new SDKResultListener() {
        @Override
        public void onSuccess(Bundle bundle) {
            results.add(bundle);
        }

        @Override
        public void onFail(int code, String msg) {
            results.add(code);
        }
    };

    @Before
    public void setUp() {
        StandIn.server();
        // API URLs point at Config.WK_URL before any request is made.
        ApiUrl.setTalroToServer(Config.WK_URL);
        activity = StandIn.activity();
        SDKDataConfig.putAppId(activity, "1001");
    }

    /** SIMGame.init against the stand-in, its switches first set to the given pairs. */
    private void init(String... flags) throws Exception {
        // Resets the four switches on every call, so a value from an earlier init in the same test
        // does not carry over. The defaults are bind_mobile 0, certificate 0, float_view 0 and
        // regist_type 3.
        AccountUsers.info.put("bind_mobile", AccountUsers.flag("0")).put("certificate", AccountUsers.flag("0"))
                .put("float_view", AccountUsers.flag("0")).put("regist_type", AccountUsers.flag("3"));
        // flags are read as name, value pairs, so init("regist_type", "2") sets regist_type to 2.
        // An odd count throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < flags.length; i += 2) AccountUsers.info.put(flags[i], AccountUsers.flag(flags[i + 1]));
        SIMGame.getInstance().init(activity, listener);
        StandIn.await(() -> !results.isEmpty());
        // Checks that the first entry is a Bundle and removes it, so the number of results is the
        // same after init as before it.
        assertTrue(results.remove(0) instanceof Bundle);
    }

    private void login() {
        SIMGame.getInstance().login(activity, listener);
        // Running the looper lets the dialog show before it is taken as the latest one.
        idle();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog);
    }

    /** An account held by the server, registered through the SDK's own request. */
    private String seed(String pwd) {
        // Each call takes a new name from the shared counter.
        String name = "player" + serial.incrementAndGet();
        assertEquals(200, StandIn.answer(cb -> new HttpManager(activity).regAccountReauest(name, pwd, cb)).getCode());
        return name;
    }

    /** Opens the login dialog and logs in with this account on the home screen. */
    private void logIn(String name, String pwd) {
        // Counting from the current size lets logIn follow earlier results. It returns once any
        // new result arrives, whether success or failure.
        int before = results.size();
        login();
        type("sim_login_home_username", name);
        type("sim_login_home_pwd", pwd);
        click("sim_login_home_loginBtn");
        StandIn.await(() -> results.size() > before);
    }

    private void certify(String name, String id) {
        // Fills whichever certification dialog is showing; with none showing, v() is called on
        // null and throws.
        Dialog cert = shown(AuthenticationDialog.class);
        ((EditText) v(cert, "sim_cert_name")).setText(name);
        ((EditText) v(cert, "sim_cert_userId")).setText(id);
        click(cert, "sim_cert_completeBtn");
    }

    private String phone() {
        // Gives eleven digits: 139 followed by the counter padded to eight, for example
        // 13900012346 for 12346.
        return "139" + String.format("%08d", serial.incrementAndGet());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T v(Dialog d, String id) {
        // The id is resolved from its name on every call, and the view is cast to whatever type
        // the caller assigns.
        return (T) d.findViewById(LayoutUtil.getIdByName(id, "id", activity));
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T v(View parent, String id) {
        return (T) parent.findViewById(LayoutUtil.getIdByName(id, "id", activity));
    }

    private void type(String id, String text) {
        ((EditText) v(dialog, id)).setText(text);
    }

    private String text(String id) {
        return ((TextView) v(dialog, id)).getText().toString();
    }

    private void click(String id) {
        click(dialog, id);
    }

    private void click(Dialog d, String id) {
        // Running the looper after each click finishes the dialogs, toasts and screen changes it
        // queued before the next step.
        v(d, id).performClick();
        idle();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private String token(int index) {
        // Throws ClassCastException if the entry at that index is a failure code.
        return ((Bundle) results.get(index)).getString("login_token");
    }

    private <T extends Dialog> T shown(Class<T> type) {
        // Searches newest first and skips dismissed dialogs, returning the topmost showing dialog
        // of the type, or null.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (type.isInstance(d) && d.isShowing()) return type.cast(d);
        }
        return null;
    }

    /** Taps "get code" and waits for the countdown that a sent code starts. */
    private void requestCode(String id) {
        click(id);
        // A sent code disables the button for its countdown, so a disabled button shows that the
        // server has answered.
        StandIn.await(() -> !v(dialog, id).isEnabled());
    }

    @Test
    public void fastRegisterThenChangeAccountAndLogInWithTheSavedAccount() throws Exception {
        init();
        login();
        click("sim_login_home_fastRegister");
        // The generated name and password are filled in later, so the test waits until the name
        // field is non-empty.
        StandIn.await(() -> text("sim_login_reg_accountCod").length() > 0);
        String name = text("sim_login_reg_accountCod");
        String pwd = text("sim_login_reg_pwd");
        // The agreement box is ticked before registering; without it only a toast appears, as the
        // field-check test shows.
        click("sim_login_user_agree");
        click("sim_login_reg_registerBtn");
        StandIn.await(() -> !results.isEmpty());
        assertFalse(dialog.isShowing());
        assertEquals(token(0), LoginDataConfig.getWkLoginToken(activity));
        // An insert into the external images table shows that an image was written to the media
        // store after registration.
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().stream()
                .anyMatch(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)));

        // changeAccount answers at once with a Bundle and clears the stored token to an empty
        // string.
        SIMGame.getInstance().changeAccount(activity, listener);
        assertTrue(results.get(1) instanceof Bundle);
        assertEquals("", LoginDataConfig.getWkLoginToken(activity));

        login();
        // The new login dialog is prefilled with the account just registered.
        assertEquals(name, text("sim_login_home_username"));
        assertEquals(pwd, text("sim_login_home_pwd"));
        click("sim_login_home_loginBtn");
        StandIn.await(() -> results.size() == 3);
        // The second login gets a different token, and that one becomes the stored token.
        assertNotEquals(token(0), token(2));
        assertEquals(token(2), LoginDataConfig.getWkLoginToken(activity));
        List<UserInfoBean> saved = new AccountTools(activity).getAccountsFromFile(activity);
        // The newest saved account is the last entry in the file.
        assertEquals(name, saved.get(saved.size() - 1).getVname());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closeAndBackCancelWith205ExceptOnForgetPassword() throws Exception {
        init();
        login();
        click("sim_login_close");
        // 205 is the code the listener receives when the dialog is closed.
        assertEquals(List.of(205), results);
        assertFalse(dialog.isShowing());

        login();
        click("sim_login_home_by_phone");
        // Back on the phone screen also cancels the whole dialog with 205.
        dialog.onBackPressed();
        assertEquals(List.of(205, 205), results);
        assertFalse(dialog.isShowing());

        login();
        click("sim_login_home_forgetPwd");
        // Back on the forget-password screen returns to the home screen instead: the dialog stays
        // open, its login button is back and no result is added.
        dialog.onBackPressed();
        assertNotNull(v(dialog, "sim_login_home_loginBtn"));
        assertTrue(dialog.isShowing());
        assertEquals(2, results.size());
    }

    @Test
    public void homeRowsOpenTheirScreensAsTheRegistrationTypeSays() throws Exception {
        init();
        login();
        // With the default regist_type 3, each row leads to its screen, which the presence of that
        // screen's button confirms.
        click("sim_login_home_phoneReg");
        click("sim_login_home_regaccount");
        click("sim_login_reg_phoneRegister");
        click("sim_login_home");
        click("sim_login_home_by_phone");
        click("sim_login_home_phoneReg");
        assertNotNull(v(dialog, "sim_login_phonereg_loginBtn"));
        click("sim_login_home");
        click("sim_login_home_forgetPwd");
        assertNotNull(v(dialog, "sim_login_find_pwd_Btn"));

        // regist_type 2 hides the phone login row, turns forget-password into a toast, and hides
        // phone registration on the account registration screen.
        init("regist_type", "2");
        login();
        assertEquals(View.INVISIBLE, v(dialog, "sim_login_home_by_phone").getVisibility());
        click("sim_login_home_forgetPwd");
        assertEquals("找回密码请与客服联系", toast());
        click("sim_login_home_phoneReg");
        assertEquals(View.INVISIBLE, v(dialog, "sim_login_reg_phoneRegister").getVisibility());

        // regist_type 1 hides account registration on the phone registration screen.
        init("regist_type", "1");
        login();
        click("sim_login_home_phoneReg");
        assertEquals(View.INVISIBLE, v(dialog, "sim_login_home_regaccount").getVisibility());
    }

    @Test
    public void savedAccountsPopupFillsAndDeletesAndTheEyeShowsThePassword() throws Exception {
        init();
        AccountTools tools = new AccountTools(activity);
        // Added in order, so carol is last and is the one shown when no account name is stored.
        for (String n : new String[]{"alice", "bob", "carol"}) {
            UserInfoBean user = new UserInfoBean();
            user.setVname(n);
            user.setUname("u_" + n);
            user.setPwd(n + "-pwd");
            tools.addAccountToFile(activity, user);
        }
        // With the stored name empty, the dialog shows the last saved account, carol.
        LoginDataConfig.setAccountUname(activity, "");
        login();
        assertEquals("carol", text("sim_login_home_username"));

        click("sim_login_home_arrowR1");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Thread.sleep lets wall-clock time pass, which idling the looper does not, so each
        // repeated tap on the arrow comes more than half a second after the previous one.
        Thread.sleep(510);
        click("sim_login_home_arrowR1");
        assertFalse(popup.isShowing());
        Thread.sleep(510);
        click("sim_login_home_arrowR1");
        ListView list = (ListView) popup.getContentView();
        View row = list.getAdapter().getView(0, null, list);
        // Deleting the first row removes alice from the file, leaving bob first.
        v(row, "delete").performClick();
        assertEquals("bob", tools.getAccountsFromFile(activity).get(0).getVname());
        // Choosing a row fills both name and password and closes the popup.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("bob", text("sim_login_home_username"));
        assertEquals("bob-pwd", text("sim_login_home_pwd"));
        assertFalse(popup.isShowing());

        EditText pwd = v(dialog, "sim_login_home_pwd");
        ImageView eye = v(dialog, "sim_login_pwd_eye");
        // Each tap on the eye toggles between shown and hidden password and swaps the open and
        // closed icons.
        click("sim_login_pwd_eye");
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(LayoutUtil.getIdByName("sim_open_eye_icon", "drawable", activity), shadowOf(eye.getDrawable()).getCreatedFromResId());
        click("sim_login_pwd_eye");
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(LayoutUtil.getIdByName("sim_close_eye_icon", "drawable", activity), shadowOf(eye.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void phoneCodeLoginWithTheSixtySecondCountdown() throws Exception {
        init();
        login();
        click("sim_login_home_by_phone");
        String phone = phone();
        type("sim_login_user_phone", phone);
        // The countdown starts at 60s. After 30 s of looper time it reads 30s, and after 31 more
        // it has ended, with the button enabled and its label restored.
        requestCode("sim_login_getVerificationCode");
        TextView getCode = v(dialog, "sim_login_getVerificationCode");
        assertFalse(getCode.isEnabled());
        assertEquals("60s", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        // The code comes from AccountUsers for this phone. Each screen passes its own second
        // argument: 6 here, 1 for registration, 3 for finding the password and 2 for binding.
        type("sim_login_verificationCode", AccountUsers.code(phone, "6"));
        click("sim_login_user_agree");
        click("sim_login_byphone_loginBtn");
        StandIn.await(() -> !results.isEmpty());
        assertEquals(token(0), LoginDataConfig.getWkLoginToken(activity));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void phoneRegisterThenFindPasswordThenLogInWithTheNewOne() throws Exception {
        init();
        login();
        click("sim_login_home_phoneReg");
        String phone = phone();
        type("sim_login_phonereg_userPhone", phone);
        // Registration needs a requested code, the code itself, a password and the ticked
        // agreement before it sends.
        requestCode("sim_login_phonereg_getVerificationCode");
        type("sim_login_phonereg_verificationCode", AccountUsers.code(phone, "1"));
        type("sim_login_phonereg_pwd", "first1");
        click("sim_login_user_agree");
        click("sim_login_phonereg_loginBtn");
        StandIn.await(() -> !results.isEmpty());
        assertFalse(dialog.isShowing());

        // changeAccount adds result 1, so the login that finding the password performs becomes
        // result 2.
        SIMGame.getInstance().changeAccount(activity, listener);
        login();
        click("sim_login_home_forgetPwd");
        type("sim_login_find_pwd_userPhone", phone);
        requestCode("sim_login_find_pwd_getVerificationCode");
        type("sim_login_find_pwd_verificationCode", AccountUsers.code(phone, "3"));
        type("sim_login_find_pwd_pwd", "second2");
        click("sim_login_find_pwd_Btn");
        // Finding the password also logs in, adding a third result that carries the new token.
        StandIn.await(() -> results.size() == 3);
        assertEquals(token(2), LoginDataConfig.getWkLoginToken(activity));
        assertFalse(dialog.isShowing());

        login();
        // The dialog now remembers the phone as the account name, together with the new password.
        assertEquals(phone, text("sim_login_home_username"));
        assertEquals("second2", text("sim_login_home_pwd"));
        click("sim_login_home_loginBtn");
        StandIn.await(() -> results.size() == 4);
        assertTrue(results.get(3) instanceof Bundle);
    }

    @Test
    public void findPasswordSaysWhenTheServerCannotBeReached() throws Exception {
        init();
        login();
        click("sim_login_home_forgetPwd");
        // Port 1 on localhost refuses connections, so both requests fail and each shows the
        // failure toast.
        ApiUrl.FTSDK_GET_PHONE_VCODE = "http://127.0.0.1:1/v1/mobile_vcode";
        ApiUrl.FTSDK_FIND_PASSWORD = "http://127.0.0.1:1/v1/find_pwd";
        type("sim_login_find_pwd_userPhone", phone());
        click("sim_login_find_pwd_getVerificationCode");
        StandIn.await(() -> "服务器请求失败".equals(toast()));
        // After the failed request the code button is enabled again and no countdown runs.
        assertTrue(v(dialog, "sim_login_find_pwd_getVerificationCode").isEnabled());
        ShadowToast.reset();
        type("sim_login_find_pwd_verificationCode", "123456");
        type("sim_login_find_pwd_pwd", "second2");
        click("sim_login_find_pwd_Btn");
        StandIn.await(() -> "服务器请求失败".equals(toast()));
        // On failure the dialog stays open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aLoginAnswerWithoutThePasswordFailsWith207() throws Exception {
        // A login answer whose encoded uinfo lacks a password goes straight to the handler, which
        // fails with 207 instead of logging in.
        JSONObject user = new JSONObject().put("uid", "1").put("uname", "u1").put("vname", "player").put("utype", "1");
        String data = new JSONObject().put("access_token", "t1").put("uinfo", new SDKUtils(activity).encodeSpecial(user.toString())).toString();
        SIMLoginHandle.handleLoginData(activity, new ResponseData(200, "ok", data), null, listener);
        assertEquals(List.of(207), results);
    }

    @Test
    public void bindPhoneAfterLoginAsTheSwitchSays() throws Exception {
        // bind_mobile 1 keeps the dialog open on the bind screen after login, with sim_login_close
        // hidden.
        init("bind_mobile", "1");
        // Clears the checked flag so this login is asked to bind.
        GameSDKCommonConfig.setBindChecked(activity, false);
        String name = seed("secret1");
        logIn(name, "secret1");
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, v(dialog, "sim_login_close").getVisibility());
        String phone = phone();
        type("sim_login_pb_userPhone", phone);
        requestCode("sim_login_pb_getVerificationCode");
        type("sim_login_pb_verificationCode", AccountUsers.code(phone, "2"));
        click("sim_login_pb_btn");
        StandIn.await(() -> !dialog.isShowing());
        assertEquals("绑定成功", toast());
        assertTrue(FTGameSDKConstant.isPhoneBind);

        // "Don't remind me" ticked and closed: the next login skips the bind screen.
        String other = seed("secret2");
        logIn(other, "secret2");
        // Ticking sim_bindphone_tips and then closing stores the flag as checked, so the next
        // login goes through without the bind screen.
        click("sim_bindphone_tips");
        click("sim_login_close_btn");
        assertFalse(dialog.isShowing());
        assertTrue(GameSDKCommonConfig.getBindChecked(activity));
        // The dialog is prefilled, so clicking login straight away logs in again.
        login();
        click("sim_login_home_loginBtn");
        StandIn.await(() -> results.size() == 3);
        assertFalse(dialog.isShowing());

        // Forced binding: no close button, and back does not leave.
        init("bind_mobile", "2");
        login();
        click("sim_login_home_loginBtn");
        StandIn.await(() -> results.size() == 4);
        assertEquals(View.GONE, v(dialog, "sim_login_close_btn").getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void certificationAfterLoginAndItsTipsDialogOnRefusal() throws Exception {
        init("certificate", "1");
        String first = seed("secret1");
        String second = seed("secret2");
        // One valid ID number is used for both accounts.
        String id = "11010519491231002X";
        logIn(first, "secret1");
        Dialog cert = shown(AuthenticationDialog.class);
        certify("张三", id);
        // A successful certification closes the dialog and, with this 1949 birth date, marks the
        // player as adult.
        StandIn.await(() -> !cert.isShowing());
        assertTrue(FTGameSDKConstant.isCertificate);
        assertTrue(FTGameSDKConstant.is_adult);

        // The same ID on another account: the server refuses, the tips dialog logs out on confirm.
        SIMGame.getInstance().setBackToGameLoginListener(listener);
        logIn(second, "secret2");
        certify("李四", id);
        StandIn.await(() -> shown(SDKConfirmDialog.class) != null);
        SDKConfirmDialog tips = shown(SDKConfirmDialog.class);
        assertEquals("该身份证已认证其他账号", ((TextView) tips.findById("message")).getText().toString());
        click(tips, "confirm");
        // Two logins plus the back-to-login bundle make three results; seeding adds none.
        assertEquals(3, results.size());
        assertTrue(results.get(2) instanceof Bundle);
        // Unsets the static listener so later tests do not reach it.
        SIMGame.getInstance().setBackToGameLoginListener(null);
    }

    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        init();
        SDKConstant.userUrl = Config.WK_URL + "/user.html";
        SDKConstant.policyUrl = Config.WK_URL + "/policy.html";
        login();
        click("sim_login_home_by_phone");
        // Each screen has its own link id for the agreement pages: user, policy and
        // sim_regist_user_aggrement.
        assertPage("user", SDKConstant.userUrl);
        click("sim_login_home_phoneReg");
        assertPage("policy", SDKConstant.policyUrl);
        click("sim_login_home_regaccount");
        assertPage("sim_regist_user_aggrement", SDKConstant.userUrl);
    }

    /**
     * Clicks the link, checks the topmost web dialog loaded the URL, and dismisses it so the next
     * check finds a new one.
     */
    private void assertPage(String link, String url) {
        click(link);
        SDKCommonWebViewDialog page = shown(SDKCommonWebViewDialog.class);
        assertEquals(url, shadowOf((WebView) page.findById("sim_webview_notice")).getLastLoadedUrl());
        page.dismiss();
    }

    @Test
    public void eachScreenChecksItsFieldsBeforeSending() throws Exception {
        init("certificate", "0");
        login();
        click("sim_login_home_loginBtn");
        // Each empty or invalid field gives its own toast and no request is made; results is still
        // empty at the end of the sequence.
        assertEquals("请输入您的账号", toast());
        type("sim_login_home_username", "someone");
        type("sim_login_home_pwd", "");
        click("sim_login_home_loginBtn");
        assertEquals("请输入您的密码", toast());

        click("sim_login_home_by_phone");
        click("sim_login_getVerificationCode");
        assertEquals("请输入您的手机号码", toast());
        type("sim_login_user_phone", "12345");
        click("sim_login_getVerificationCode");
        assertEquals("请输入正确的手机号码", toast());
        click("sim_login_byphone_loginBtn");
        assertEquals("请阅读用户协议后勾选同意", toast());
        click("sim_login_user_agree");
        click("sim_login_byphone_loginBtn");
        assertEquals("请输入您的手机验证码", toast());

        click("sim_login_home_phoneReg");
        // On phone registration the password is checked before the code, and the agreement last.
        type("sim_login_phonereg_userPhone", "13900000000");
        click("sim_login_phonereg_loginBtn");
        assertEquals("请输入密码", toast());
        type("sim_login_phonereg_pwd", "abc123");
        click("sim_login_phonereg_loginBtn");
        assertEquals("请输入短信验证码", toast());
        type("sim_login_phonereg_verificationCode", "123456");
        click("sim_login_phonereg_loginBtn");
        assertEquals("请阅读用户协议后勾选同意", toast());

        click("sim_login_home_regaccount");
        type("sim_login_reg_accountCod", "someone");
        type("sim_login_reg_pwd", "abc123");
        click("sim_login_reg_registerBtn");
        assertEquals("请阅读用户协议后勾选同意", toast());

        click("sim_login_home");
        click("sim_login_home_forgetPwd");
        // Ten digits starting with 2 fail the phone check.
        type("sim_login_find_pwd_userPhone", "2390000000");
        click("sim_login_find_pwd_Btn");
        assertEquals("请输入正确的手机号码", toast());
        assertTrue(results.isEmpty());

        // Certification: name and ID-card rules (check character, real past date, 18 characters).
        assertTrue(IDCardUtil.validate_effective("11010519491231002x"));
        // Each row is a name, an ID number and the expected toast. A one-character name is too
        // short. The ID rows fail on a wrong check digit, 30 February, a future year, a leading
        // zero and a 15-character length.
        String[][] cases = {{"", "", "请输入您的名字"}, {"张", "", "请输入您的身份证号"}, {"张", "11010519491231002X", "姓名最少2个字"},
                {"张三", "110105194912310021", "身份证号格式不正确"}, {"张三", "110105194902300020", "身份证号格式不正确"},
                {"张三", "110105209912310010", "身份证号格式不正确"}, {"张三", "010105194912310026", "身份证号格式不正确"},
                {"张三", "110105491231002", "身份证号格式不正确"}};
        AuthenticationDialog cert = null;
        for (String[] c : cases) {
            // A new dialog for each case keeps one case's input out of the next.
            cert = new AuthenticationDialog(activity);
            cert.show();
            ((EditText) v(cert, "sim_cert_name")).setText(c[0]);
            ((EditText) v(cert, "sim_cert_userId")).setText(c[1]);
            click(cert, "sim_cert_completeBtn");
            // The ID number serves as the assertion message, naming the failing case.
            assertEquals(c[1], c[2], toast());
        }
        assertTrue(cert.isShowing());
        // The last dialog stays open after its invalid input and closes through sim_close_btn.
        click(cert, "sim_close_btn");
        assertFalse(cert.isShowing());
    }
}
