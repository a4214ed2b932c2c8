/*
 * Runs TalroToGameSDK's public flows on Robolectric against the local server: init, login, logout,
 * pay, exit, role reports, the transfer popup, and the policy and agreement views. VivoUnionSDK is
 * steered through its static setters. setUp clears the static TalroToGameSDK.instance and
 * BaseGameApi.sdkapi, so each test builds a fresh SDK. tearDown undoes the Vivo account, popup
 * config, recharge discount and emulator property that tests change. Most tests call the init
 * helper first, and several then log in. Repeated SDK calls are spaced with pastQuickClick, since
 * the quick Answer objects show that a call right after another gets no answer.
 */
package com.talroto.sdk.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.msdk.api.BaseGameApi;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.module.exit.ExitDialog;
import com.talroto.sdk.msdk.module.views.SDKCommonWebViewDialog;
import com.talroto.sdk.msdk.module.views.SDKConfirmDialog;
import com.talroto.sdk.msdk.module.views.SDKPrivacyPolicyDialog;
import com.talroto.sdk.msdk.module.views.SDKSplashDialog;
import com.talroto.sdk.msdk.module.views.dialog.CustomerDialog;
import com.talroto.sdk.msdk.utils.DateUtils;
import com.talroto.sdk.testing.StandIn;
import com.talroto.stub.server.ChannelPlayServer;
import com.talroto.stub.server.StandInServer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TalroToGameSDKTest {
    private static final String ROLE_INFO = "/channel/v1/role_info";
    private StandInServer server;
    private Activity activity;
    private TalroToGameSDK sdk;

    /**
     * calls counts every callback, so a test can check that exactly one answer came. code is
     * boxed, so null means onFail never ran.
     */
    static class Answer implements SDKResultListener {
        Bundle data;
        Integer code;
        int calls;

        @Override
        public void onSuccess(Bundle bundle) {
            data = bundle;
            calls++;
        }

        @Override
        public void onFail(int code, String msg) {
            this.code = code;
            calls++;
        }

        boolean done() {
            return calls > 0;
        }
    }

    @Before
    public void setUp() {
        server = StandIn.server();
        // Without this reset, an SDK initialized by one test would carry into the next.
        TalroToGameSDK.instance = null;
        BaseGameApi.sdkapi = null;
        activity = StandIn.activity();
        sdk = TalroToGameSDK.getInstance();
    }

    @After
    public void tearDown() {
        // One test sets the account to null. Later logins expect vivo_openid_10001 in the channel
        // login data, so the account is put back here.
        VivoUnionSDK.setAccount("vivo_player", "vivo_openid_10001");
        ChannelPlayServer.transferPopup = null;
        SDKConstant.recharge_discount = 1;
        System.clearProperty("talroto.stub.emulator");
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs delayed posts due in that span,
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Past the 500 ms guard against quick clicks, which runs on the wall clock. */
    private static void pastQuickClick() {
        try {
            // Sleeping is needed because idling the looper moves only its own clock. The extra 10
            // ms is margin.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private Dialog awaitDialog(Class<?> type) {
        // Both checks are needed because the latest dialog may already be of the right type but
        // closed, such as one left from an earlier step.
        StandIn.await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private void view(Dialog dialog, String id) {
        // Ids are looked up by name at run time, so a renamed layout id gives 0 from getIdentifier
        // and this click fails.
        dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
    }

    /** Through the splash to the caller's answer. */
    private Answer finishInit(Answer init) {
        awaitDialog(SDKSplashDialog.class);
        // 3000 ms of looper time let the splash's delayed work run before the answer is awaited.
        idle(3000);
        StandIn.await(init::done);
        return init;
    }

    /** Init as on a second start: policy agreed before, permissions held. */
    private void init() {
        // With both set, init has no policy dialog or permission request to wait on and goes
        // straight to the splash.
        SDKDataConfig.setIsPolicy(activity, true);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Answer init = new Answer();
        sdk.initSDK(activity, init);
        assertNotNull(finishInit(init).data);
    }

    private Answer login() {
        pastQuickClick();
        Answer login = new Answer();
        sdk.login(activity, login);
        StandIn.await(login::done);
        return login;
    }

    private Map<String, String> awaitRequest(String path, Runnable call) {
        Map<String, String> before = server.last(path);
        call.run();
        // server.last gives a new map per request, so a changed reference means the request
        // arrived. The looper is then idled so callbacks posted by the answer run.
        StandIn.await(() -> server.last(path) != before);
        shadowOf(Looper.getMainLooper()).idle();
        return server.last(path);
    }

    private static HashMap<String, String> role(String action, String roleId) {
        HashMap<String, String> role = new HashMap<>();
        // A null action leaves the key out. That suits upgradeRoleInfo, which sends up_level
        // itself, and the subMitRoleInfo case that must be refused.
        if (action != null) role.put("action", action);
        role.put("roleId", roleId);
        role.put("roleName", "剑客");
        role.put("roleLevel", "12");
        role.put("serverId", "3");
        role.put("serverName", "三区");
        return role;
    }

    @Test
    public void initRunsPolicyPermissionsVivoConsentSplashAndActivation() {
        Answer init = new Answer();
        sdk.initSDK(activity, init);
        view(awaitDialog(SDKPrivacyPolicyDialog.class), "wk_policy_confirm");
        assertTrue(SDKDataConfig.getIsPolicy(activity));

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3, asked.requestedPermissions.length); // phone state, and storage for cchid 100
        // Init gives no answer until the permission result is delivered.
        assertFalse(init.done());
        sdk.onRequestPermissionsResult(activity, asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        finishInit(init);
        // Exactly one answer, and it is a success.
        assertEquals(1, init.calls);
        assertNotNull(init.data);
        assertTrue(VivoUnionSDK.isPrivacyAgreed());
        assertNotNull(sdk.getGameConfig());

        // The activation request to dev_init goes out after a further 3000 ms of looper time.
        Map<String, String> activation = awaitRequest("/channel/v1/dev_init", () -> idle(3000));
        assertEquals("3.2.2", activation.get("sdk_ver"));
    }

    @Test
    public void refusedPermissionsLeadToTheSettingsAndInitGoesOnOnReturn() {
        SDKDataConfig.setIsPolicy(activity, true);
        Answer init = new Answer();
        sdk.initSDK(activity, init);
        StandIn.await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        sdk.onRequestPermissionsResult(activity, asked.requestCode, asked.requestedPermissions, denied);
        // Denying all three opens an SDKConfirmDialog, and its confirm button starts the app
        // details settings screen for a result.
        view(awaitDialog(SDKConfirmDialog.class), "confirm");
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertFalse(init.done());
        // Returning from settings, even with RESULT_CANCELED, lets init go on to the splash and
        // succeed.
        sdk.onActivityResult(activity, settings.requestCode, Activity.RESULT_CANCELED, null);
        assertNotNull(finishInit(init).data);
    }

    @Test
    public void initFailuresAnswerAndDoNotBlockTheNextInit() {
        // With the emulator property set, init shows a non-cancelable AlertDialog. blocked is
        // checked at the end to show it never answered.
        System.setProperty("talroto.stub.emulator", "true");
        Answer blocked = new Answer();
        sdk.initSDK(activity, blocked);
        Dialog dialog = awaitDialog(AlertDialog.class);
        assertFalse(shadowOf(dialog).isCancelable());
        System.clearProperty("talroto.stub.emulator");

        // A new instance keeps the blocked init from affecting the next one.
        TalroToGameSDK.instance = null;
        sdk = TalroToGameSDK.getInstance();
        Config.URL = server.url("/nowhere"); // the policy request fails
        Answer failed = new Answer();
        sdk.initSDK(activity, failed);
        StandIn.await(failed::done);
        // A failed policy request reaches onFail with 211.
        assertEquals(Integer.valueOf(211), failed.code);

        StandIn.server();
        init();
        assertFalse(blocked.done());
    }

    @Test
    public void loginIsCheckedOnTheServerStoredAndStartsTheAdLayer() {
        Answer early = new Answer();
        sdk.login(activity, early);
        // Login before init answers 207 at once, with no waiting.
        assertEquals(Integer.valueOf(207), early.code);
        init();

        pastQuickClick();
        Answer login = new Answer(), quick = new Answer();
        sdk.login(activity, login);
        // This second call falls inside the quick-click guard and must stay unanswered.
        sdk.login(activity, quick);
        StandIn.await(login::done);
        String token = login.data.getString("login_token");
        assertEquals(LoginDataConfig.getLoginToken(activity), token);
        assertEquals("100", login.data.getString("cchid"));
        assertEquals("1001", login.data.getString("appid"));
        assertEquals("10", login.data.getString("app_cch_id"));
        assertTrue(server.last("/channel/v1/channel_login").get("cch_login_data").contains("vivo_openid_10001"));
        // The ad layer's init request arrives after login and must carry the same login token as
        // access_token.
        StandIn.await(() -> server.last("/channel/v1/ad/init") != null
                && token.equals(server.last("/channel/v1/ad/init").get("access_token")));
        assertFalse(quick.done());

        // With no Vivo account, login also answers 207, the same code as before init.
        VivoUnionSDK.setAccount(null, null);
        assertEquals(Integer.valueOf(207), login().code);
    }

    @Test
    public void logoutAndAVivoAccountSwitchReachTheGame() {
        Answer back = new Answer();
        sdk.setBackToLoginListener(back);
        init();
        login();
        // A Vivo logout reaches the listener set before init through onSuccess.
        VivoUnionSDK.userLogout();
        assertNotNull(back.data);

        Answer logout = new Answer();
        sdk.logout(activity, logout);
        StandIn.await(logout::done);
        assertNotNull(logout.data);
    }

    @Test
    public void payOrdersWithTheDiscountAndAnswersVivosResult() {
        MPayInfo info = new MPayInfo();
        info.setDoid("cp-1");
        info.setDmoney(6.0f);
        info.setProductNum(200);
        info.setProductName("60钻石");
        info.setProductDesc("钻石");
        Answer early = new Answer();
        sdk.pay(activity, info, early);
        // Pay before init answers 209 at once.
        assertEquals(Integer.valueOf(209), early.code);

        init();
        pastQuickClick();
        Answer noLogin = new Answer();
        sdk.pay(activity, info, noLogin);
        // Without a login, pay only shows this toast and leaves the callback unanswered.
        StandIn.await(() -> "请登录之后再发起支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(noLogin.done());

        login();
        String orderUrl = ApiUrl.SDK_PAY_ORDER;
        // An unreachable order URL makes pay answer 211. The field is restored afterwards.
        ApiUrl.SDK_PAY_ORDER = "http://127.0.0.1:1/channel/v1/order_center"; // the order request fails
        pastQuickClick();
        Answer lost = new Answer();
        sdk.pay(activity, info, lost);
        StandIn.await(lost::done);
        assertEquals(Integer.valueOf(211), lost.code);
        ApiUrl.SDK_PAY_ORDER = orderUrl;

        // With a 0.8 discount, the 6.0 order is sent as 4.8 with the original amount kept, and
        // product_amount is 1 although productNum is 200. The Vivo payment is not paid here, so
        // pay answers 208.
        SDKConstant.recharge_discount = 0.8;
        pastQuickClick();
        Answer unpaid = new Answer();
        sdk.pay(activity, info, unpaid);
        StandIn.await(unpaid::done);
        assertEquals(Integer.valueOf(208), unpaid.code);
        Map<String, String> order = server.last("/channel/v1/order_center");
        assertEquals("4.8", order.get("order_amt"));
        assertEquals("6.0", order.get("original_order_amt"));
        assertEquals("1", order.get("product_amount"));

        SDKConstant.recharge_discount = 1;
        // setNextPayPaid lets the next Vivo payment succeed. The second pay right after falls
        // inside the quick-click guard and stays unanswered.
        VivoUnionSDK.setNextPayPaid();
        pastQuickClick();
        Answer paid = new Answer();
        sdk.pay(activity, info, paid);
        Answer quick = new Answer();
        sdk.pay(activity, info, quick);
        StandIn.await(paid::done);
        assertNotNull(paid.data);
        assertFalse(quick.done());
    }

    @Test
    public void exitAsksVivoOrShowsTheSdkDialog() {
        init();
        Answer exit = new Answer();
        sdk.exit(activity, exit);
        AlertDialog vivo = (AlertDialog) awaitDialog(AlertDialog.class);
        // The Vivo exit dialog's negative button answers nothing. A second exit shows a new
        // dialog, and its positive button answers once, with success.
        vivo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.done());
        sdk.exit(activity, exit);
        StandIn.await(() -> ShadowDialog.getLatestDialog() != vivo);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, exit.calls);
        assertNotNull(exit.data);

        LoginDataConfig.setLoginToken(activity, "t");
        // With a token stored and usePlatformExit set to 0, exit shows the SDK's own ExitDialog.
        // Confirming it answers success and clears the token to an empty string.
        BaseGameApi.initParams.setUsePlatformExit(0);
        Answer own = new Answer();
        sdk.exit(activity, own);
        view(awaitDialog(ExitDialog.class), "sim_btn_exit_game");
        assertNotNull(own.data);
        assertEquals("", LoginDataConfig.getLoginToken(activity));
    }

    @Test
    public void roleReportsCarryTheirActionAndEnterReportsToVivo() throws Exception {
        init();
        login();
        // Each report sends role_info with an action. create is sent as given, and up_level is
        // sent for upgradeRoleInfo although the map holds no action.
        assertEquals("create", awaitRequest(ROLE_INFO, () -> sdk.subMitRoleInfo(activity, role("create", "r1"))).get("action"));
        assertEquals("up_level", awaitRequest(ROLE_INFO, () -> sdk.upgradeRoleInfo(activity, role(null, "r1"))).get("action"));
        HashMap<String, String> enter = role("enter", "r1");
        Map<String, String> sent = awaitRequest(ROLE_INFO, () -> sdk.subMitRoleInfo(activity, enter));
        assertEquals("enter", sent.get("action"));
        // role_info carries the role map as JSON, and uinfo carries the stored login value.
        assertEquals("12", new JSONObject(sent.get("role_info")).getString("roleLevel"));
        assertEquals(LoginDataConfig.getLoginUinfo(activity), sent.get("uinfo"));
        // An enter report also reaches Vivo, and the SDK keeps that same map object as its role
        // info.
        assertEquals("r1", VivoUnionSDK.getReportedRole().roleId);
        assertSame(enter, sdk.getRoleInfo());

        Map<String, String> last = server.last(ROLE_INFO);
        // An unknown action shows an error toast, and a missing action shows a toast too. Neither
        // sends a request nor replaces the stored role, as the unchanged last map shows.
        sdk.subMitRoleInfo(activity, role("die", "r1"));
        assertEquals("角色上报类型不正确，请联系CP检查！！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        sdk.subMitRoleInfo(activity, role(null, "r1"));
        assertNotNull(ShadowToast.getLatestToast());
        idle(100);
        assertSame(last, server.last(ROLE_INFO));
        assertSame(enter, sdk.getRoleInfo());
    }

    /** Enters role roleId with the stored day counts; answers whether the transfer popup showed. */
    private boolean enterShowsPopup(String roleId, String stored) throws InterruptedException {
        // Passing null keeps whatever counts the role already has, which lets one role be entered
        // several times in a row.
        if (stored != null) SDKDataConfig.setRoleVipsData(activity, roleId, stored);
        Dialog before = ShadowDialog.getLatestDialog();
        sdk.enterGameInfo(activity, role("enter", roleId));
        // Polls for up to 1.5 s of wall time and idles 100 ms of looper time each round, so a
        // delayed popup can appear. Only a CustomerDialog newer than the one seen before the call
        // counts.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(5)) {
            idle(100);
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown != before && shown instanceof CustomerDialog) {
                // Dismissed so that the next entry starts with no popup open.
                shown.dismiss();
                return true;
            }
        }
        return false;
    }

    @Test
    public void enterShowsTheTransferPopupWithinItsDayCounts() throws Exception {
        // same_day_close_num of 2 and serial_day_num of 2 are the caps that the cases below reach.
        ChannelPlayServer.transferPopup = new JSONObject().put("flag", 1).put("url", server.url("/channel/popup.html"))
                .put("same_day_close_num", 2).put("serial_day_num", 2).put("delay", 2)
                .put("every_login_close_num", 1).put("frequency", 5);
        init();
        String today = DateUtils.getToday(), yesterday = DateUtils.getYesterday();

        assertTrue(enterShowsPopup("a", null));
        StandIn.await(() -> server.last("/channel/v1/collect") != null);
        // A shown popup is logged to collect with event_tag transfer_popup, and the role's counts
        // start at sameTimes 1 and continueDates 1.
        assertEquals("transfer_popup", server.last("/channel/v1/collect").get("event_tag"));
        JSONObject counts = new JSONObject(SDKDataConfig.getRoleVipsData(activity, "a"));
        assertEquals(1, counts.getInt("sameTimes"));
        assertEquals(1, counts.getInt("continueDates"));

        assertTrue(enterShowsPopup("a", null)); // second of the day
        assertFalse(enterShowsPopup("a", null)); // same-day cap of 2

        // Stored counts hold the last date, how many times the popup showed that day, and how many
        // days in a row.
        String day = "{\"lastDate\":\"%s\",\"sameTimes\":%d,\"continueDates\":%d}";
        assertFalse(enterShowsPopup("b", String.format(day, yesterday, 1, 2))); // 2 days in a row already
        assertTrue(enterShowsPopup("c", String.format(day, yesterday, 2, 1))); // a new day counts on
        // Role c goes from yesterday's sameTimes 2 back to 1 for today, and its continueDates
        // rises from 1 to 2.
        counts = new JSONObject(SDKDataConfig.getRoleVipsData(activity, "c"));
        assertEquals(today, counts.getString("lastDate"));
        assertEquals(1, counts.getInt("sameTimes"));
        assertEquals(2, counts.getInt("continueDates"));
        assertTrue(enterShowsPopup("d", String.format(day, "2000-01-01", 1, 1))); // a gap starts again
        // An old lastDate resets continueDates to 1.
        assertEquals(1, new JSONObject(SDKDataConfig.getRoleVipsData(activity, "d")).getInt("continueDates"));

        activity.finish(); // the screen is closed before the popup's delay ends
        assertFalse(enterShowsPopup("e", null));
        // Nothing is stored for e, so its value reads as an empty string.
        assertEquals("", SDKDataConfig.getRoleVipsData(activity, "e"));
    }

    @Test
    public void agreementsAndThePolicyViewFollowThePolicyAnswer() {
        Answer first = new Answer();
        // With no key and no agreement yet, the policy dialog opens. Confirming it answers success
        // and stores the agreement, and afterwards a second call answers without any click.
        sdk.showPolicyView(activity, null, first);
        view(awaitDialog(SDKPrivacyPolicyDialog.class), "wk_policy_confirm");
        assertNotNull(first.data);
        assertTrue(SDKDataConfig.getIsPolicy(activity));
        Answer again = new Answer();
        sdk.showPolicyView(activity, "demo_app_key", again);
        StandIn.await(again::done);
        assertNotNull(again.data);

        sdk.showAgreement(activity, 1);
        // Type 1 opens the web view dialog titled with the user agreement text, and type 2 opens a
        // further dialog.
        Dialog user = awaitDialog(SDKCommonWebViewDialog.class);
        assertEquals("用户协议", ((TextView) user.findViewById(activity.getResources()
                .getIdentifier("xy_text_notice_title", "id", activity.getPackageName()))).getText().toString());
        sdk.showAgreement(activity, 2);
        StandIn.await(() -> ShadowDialog.getLatestDialog() != user);

        SDKDataConfig.putOAID(activity, "oaid-1");
        // getOaid returns the value stored by putOAID.
        assertEquals("oaid-1", sdk.getOaid(activity));
    }
}
