/*
 * Drives TalroToGameSDK end to end under Robolectric, with the channel's init answer set to switch
 * it to its own account system. It then checks what reaches the server and the order of entries in
 * TouTiao.events. setUp clears the static SDK singletons, the built SwitchGame interface and the
 * float button, so each test starts from a fresh init. That init runs through its splash dialog
 * until BaseGameApi.sdkapi is a GameSDK. Helpers register a new account over HttpManager and log
 * in by filling the login dialog; the tests then walk login, pay, logout and exit through the UI.
 * tearDown puts back the static flags that setUp and the pay test change.
 */
package com.talroto.sdk.msdk.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.talroto.sdk.ad.imp.TouTiao;
import com.talroto.sdk.gamesdk.SwitchGame;
import com.talroto.sdk.gamesdk.module.floatView.FloatButton;
import com.talroto.sdk.gamesdk.module.login.LoginDialog;
import com.talroto.sdk.gamesdk.module.pay.PayWebDialog;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.msdk.TalroToApplication;
import com.talroto.sdk.msdk.TalroToGameSDK;
import com.talroto.sdk.msdk.api.BaseGameApi;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.module.exit.ExitDialog;
import com.talroto.sdk.msdk.module.views.SDKSplashDialog;
import com.talroto.sdk.testing.Answered;
import com.talroto.sdk.testing.StandIn;
import com.talroto.stub.server.AccountUsers;
import com.talroto.stub.server.ChannelPlayServer;
import com.talroto.stub.server.ChannelServer;
import com.talroto.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

/**
 * The SDK as a game calls it when the channel's init answer switches it to its own account system
 * (cdata.flag "1"): TalroToGameSDK runs on GameSDK over SIMGame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TalroToApplication.class)
public class GameSDKTest {
    /**
     * Server from StandIn.server(); the tests read the most recent request to a path through
     * last(path).
     */
    private StandInServer server;
    private Activity activity;
    private TalroToGameSDK sdk;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        // ownAccountFlag is static and shared, so tearDown sets it back to "0" after each test.
        ChannelServer.ownAccountFlag = "1";
        // Account info flags: bind_mobile and certificate at "0", float_view at "1".
        AccountUsers.info.put("bind_mobile", AccountUsers.flag("0")).put("certificate", AccountUsers.flag("0"))
                .put("float_view", AccountUsers.flag("1"));
        // Clears the private static sdkInterface of SwitchGame by reflection. set(null, null)
        // works because the field is static. Together with instance and sdkapi below, this makes
        // getInstance and initSDK build everything again instead of reusing what an earlier test
        // left.
        Field built = SwitchGame.class.getDeclaredField("sdkInterface");
        built.setAccessible(true);
        built.set(null, null);
        TalroToGameSDK.instance = null;
        BaseGameApi.sdkapi = null;
        FloatButton.fresh();
        activity = StandIn.activity();
        sdk = TalroToGameSDK.getInstance();
        // Cleared after getInstance and before initSDK, so the list holds only this test's events
        // and "init" lands at index 0.
        TouTiao.events.clear();

        // Set before initSDK so init runs with the policy already agreed and these permissions
        // already granted.
        SDKDataConfig.setIsPolicy(activity, true);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Answered init = new Answered();
        sdk.initSDK(activity, init);
        // Init shows the splash dialog. Idling the main looper 3000 ms lets it close, since
        // MSDKManagerTest shows it closes after about three seconds, before waiting on the init
        // callback.
        shown(SDKSplashDialog.class);
        idle(3000);
        StandIn.await(init::done);
        assertNotNull(init.data);
        assertTrue(BaseGameApi.sdkapi instanceof GameSDK);
    }

    @After
    public void tearDown() {
        // Back to own account off, own pay off and a discount factor of 1, so the static state
        // does not leak into the next test.
        ChannelServer.ownAccountFlag = "0";
        ChannelPlayServer.ownPayFlag = "0";
        SDKConstant.recharge_discount = 1;
    }

    /**
     * Advances the main looper clock by ms and runs every task that falls due; idle(0) runs only
     * tasks already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The last shown dialog of this type (ads of the vivo stand-in may show on top after login). */
    private static <T extends Dialog> T shown(Class<T> type) {
        // A one-element array lets the lambda store the match; forEach overwrites it, so the last
        // showing match in shown order wins.
        Dialog[] found = {null};
        StandIn.await(() -> {
            ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).forEach(d -> found[0] = d);
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /**
     * Real 510 ms sleep; login and pay call it first, so SDK entry calls in one test are spaced by
     * at least this much.
     */
    private static void pastQuickClick() throws InterruptedException {
        Thread.sleep(510);
    }

    private String register() {
        // nanoTime modulo 1000000 gives up to six digits, e.g. "gamer" + 123456, so each run
        // registers a new account. The password must match the one login types.
        String name = "gamer" + System.nanoTime() % 1000000;
        assertEquals(200, StandIn.answer(cb -> new HttpManager(activity).regAccountReauest(name, "pw1234", cb)).getCode());
        return name;
    }

    private Answered login(String name) throws InterruptedException {
        pastQuickClick();
        Answered login = new Answered();
        sdk.login(activity, login);
        // Waits for the login dialog, types name and password into its fields, clicks login, then
        // waits for the callback without checking its result.
        LoginDialog dialog = shown(LoginDialog.class);
        ((EditText) dialog.findViewById(id("sim_login_home_username"))).setText(name);
        ((EditText) dialog.findViewById(id("sim_login_home_pwd"))).setText("pw1234");
        dialog.findViewById(id("sim_login_home_loginBtn")).performClick();
        StandIn.await(login::done);
        return login;
    }

    /**
     * Looks up an id by its resource name at run time; getIdentifier returns 0 when no such name
     * exists.
     */
    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    @Test
    public void loginChecksTheAccountTokenAtChannelLoginThenReportsAndTheFloatButtonFollowsTheActivity() throws Exception {
        assertEquals("init", TouTiao.events.get(0));
        sdk.onResume(activity);
        Answered login = login(register());
        assertEquals(LoginDataConfig.getLoginToken(activity), login.data.getString("login_token"));
        // The channel login request sends cch_login_data URL-encoded; decoding first lets
        // contains() find the stored token.
        String sent = Uri.decode(server.last("/channel/v1/channel_login").get("cch_login_data"));
        assertTrue(sent.contains(LoginDataConfig.getWkLoginToken(activity)));
        // Four events in all: the login report and the register report at indexes 2 and 3 below,
        // after init at 0.
        StandIn.await(() -> TouTiao.events.size() == 4);
        // the login report at once, the register report (a new player: is_reg 1) once the server allows it
        assertEquals("login:talroto_login", TouTiao.events.get(2));
        assertTrue(TouTiao.events.get(3).startsWith("regist:phone:"));

        // idle(0) runs the posted UI work before each check. The window manager must hold exactly
        // one ImageView, so the button was added once. Pause then hides it and resume shows it
        // again.
        idle(0);
        assertTrue(FloatButton.shown());
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        assertEquals(1, windows.getViews().stream().filter(v -> v instanceof ImageView).count());
        sdk.onPause(activity);
        idle(0);
        assertFalse(FloatButton.shown());
        sdk.onResume(activity);
        idle(0);
        assertTrue(FloatButton.shown());

        // One role map serves both calls. Each await polls the latest role_info request for its
        // own action, so the create request must be seen before the upgrade replaces it as the
        // last one.
        HashMap<String, String> role = new HashMap<>();
        role.put("roleId", "r1");
        sdk.createRoleInfo(activity, role);
        StandIn.await(() -> server.last("/channel/v1/role_info") != null && "create".equals(server.last("/channel/v1/role_info").get("action")));
        sdk.upgradeRoleInfo(activity, role);
        StandIn.await(() -> "up_level".equals(server.last("/channel/v1/role_info").get("action")));
        assertEquals("role_create:{roleId=r1}", TouTiao.events.get(6));
        assertEquals("role_update:{roleId=r1}", TouTiao.events.get(7));
    }

    @Test
    public void aPayAnswerWithFlagOneOpensTheOwnPayPageForThatOrder() throws Exception {
        login(register());
        // Set only after login, so just the pay answer carries the own-pay flag. With
        // recharge_discount 0.8 and dmoney 6.0, order_amt is 6.0 × 0.8 = 4.8. Applying the
        // discount twice would give 3.84.
        ChannelPlayServer.ownPayFlag = "1";
        SDKConstant.recharge_discount = 0.8;
        MPayInfo info = new MPayInfo();
        info.setDoid("cp-" + System.nanoTime());
        info.setDmoney(6.0f);
        info.setProductName("60钻石");
        pastQuickClick();
        Answered pay = new Answered();
        sdk.pay(activity, info, pay);
        Dialog page = shown(PayWebDialog.class);
        // Depends on the layout order: the first child of the content view is a frame whose first
        // child is the WebView.
        ViewGroup frame = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) frame.getChildAt(0);
        // one order, the discount applied once
        Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("4.8", url.getQueryParameter("order_amt"));
        assertEquals(info.getDoid(), url.getQueryParameter("cp_order_no"));

        ((PayWebDialog.JsObj) shadowOf(web).getJavascriptInterface("payUtils")).paySuccess();
        StandIn.await(pay::done);
        assertNotNull(pay.data);
        // Five events after login and pay: order at 3 and pay at 4. The pay event uses
        // info.getMoid(), which the test itself never sets.
        StandIn.await(() -> TouTiao.events.size() == 5);
        assertEquals("order:" + info.getDoid() + ":4", TouTiao.events.get(3));
        assertEquals("pay:" + info.getMoid() + ":4.8", TouTiao.events.get(4));
    }

    @Test
    public void logoutAndExitGoThroughTheAccountSystemAndALaterLoginIsNoRegistration() throws Exception {
        String name = register();
        login(name);
        // Logout must land at index 3, right after the three events of the first login.
        StandIn.await(() -> TouTiao.events.size() == 3);

        Answered logout = new Answered();
        sdk.logout(activity, logout);
        StandIn.await(logout::done);
        assertNotNull(logout.data);
        assertEquals("logout", TouTiao.events.get(3));

        // Same name again, so this is a returning player. Exactly five events after the wait and
        // idle means no register report was appended.
        login(name);
        StandIn.await(() -> TouTiao.events.size() == 5);
        Thread.sleep(300); // time for a register check, which a returning player must not get
        idle(0);
        assertEquals("login:talroto_login", TouTiao.events.get(4));
        assertEquals(5, TouTiao.events.size());

        Answered exit = new Answered();
        sdk.exit(activity, exit);
        // Exit goes through the ExitDialog; its exit button ends the callback and appends "exit"
        // at index 5.
        ExitDialog dialog = shown(ExitDialog.class);
        dialog.findViewById(id("sim_btn_exit_game")).performClick();
        StandIn.await(exit::done);
        assertNotNull(exit.data);
        assertEquals("exit", TouTiao.events.get(5));
    }
}
