package com.talroto.sdk.demo.blumgidragon;

import static com.talroto.sdk.demo.DemoTesting.awaitDialog;
import static com.talroto.sdk.demo.DemoTesting.awaitLogin;
import static com.talroto.sdk.demo.DemoTesting.idle;
import static com.talroto.sdk.demo.DemoTesting.passInit;
import static com.talroto.sdk.demo.DemoTesting.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talroto.sdk.demo.DemoTesting;
import com.talroto.sdk.demo.GGMainActivity;
import com.talroto.sdk.demo.splash.JhSplashActivity;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.module.views.SDKCommonWebViewDialog;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.SharePrefController;
import com.talroto.sdk.testing.StandIn;
import com.talroto.stub.server.AdServer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameLoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        DemoTesting.reset();
    }

    @After
    public void tearDown() {
        AdServer.enhance = AdServer.defaults();
        // Restores the default account that the switch test replaced.
        VivoUnionSDK.setAccount("vivo_player", "vivo_openid_10001");
    }

    private Button button(GameLoginActivity screen) {
        return (Button) view(screen, "sim_game_login_btn");
    }

    private CheckBox consent(GameLoginActivity screen) {
        return (CheckBox) view(screen, "sim_agree_box");
    }

    @Test
    public void startGoesFromTheSplashThroughLoginAndConsentToTheGameScreen() {
        // Starts from the manifest's launch intent, so this also checks that the splash screen is
        // the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(JhSplashActivity.class, launch).setup();
        // The splash hands over to the login screen within these 3 s.
        idle(3000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(GameLoginActivity.class.getName(), next.getComponent().getClassName());

        GameLoginActivity screen = Robolectric.buildActivity(GameLoginActivity.class, next).setup().get();
        assertEquals("运营单位：示例单位甲 软著权人：示例单位乙\n审批文号：新广出审[2017]3633号 出版物号：ISBN 978-7-7979-7003-7",
                ((TextView) view(screen, "sim_copy_right_tv")).getText().toString());
        // Consent starts unticked on a first start.
        assertFalse(consent(screen).isChecked());
        // This agrees only to the SDK privacy dialog. The demo's own consent box stays unticked.
        passInit(true);

        view(screen, "sim_game_user_aggree").performClick();
        SDKCommonWebViewDialog agreement = (SDKCommonWebViewDialog) awaitDialog(SDKCommonWebViewDialog.class);
        WebView page = agreement.findViewById(LayoutUtil.getIdByName("sim_webview_notice", "id", screen));
        assertEquals(SDKConstant.userUrl, shadowOf(page).getLastLoadedUrl());
        agreement.dismiss();

        awaitLogin(screen, "进入游戏");
        // 6 s is more than the 5 s countdown, so no screen started shows that no countdown ran.
        idle(6000);
        assertNull("no countdown without the remembered consent", shadowOf(app).getNextStartedActivity());

        button(screen).performClick();
        // Without consent, the button only shows a toast and starts nothing.
        assertEquals("请先阅读并同意用户隐私协议！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        consent(screen).performClick();
        button(screen).performClick();
        assertEquals(GGMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Entering finishes the login screen and stores the consent for the next start.
        assertTrue(screen.isFinishing());
        assertTrue(SharePrefController.getBooleanData("sim_game_data.txt", app, "sim_agree_policy", false));
    }

    @Test
    public void rememberedConsentCountsDownFiveSecondsUnlessUntickedAndBackAndSwitchAccountWork() throws Exception {
        SDKDataConfig.setIsPolicy(app, true);
        SharePrefController.putBooleanData("sim_game_data.txt", app, "sim_agree_policy", true);
        GameLoginActivity screen = Robolectric.buildActivity(GameLoginActivity.class,
                new Intent(app, GameLoginActivity.class)).setup().get();
        // The stored consent ticks the box on start.
        assertTrue(consent(screen).isChecked());
        passInit(false);
        awaitLogin(screen, "5s后进入游戏");

        // unticked during the countdown: its end refuses to enter
        consent(screen).performClick();
        idle(5000);
        assertEquals("请先阅读并同意用户隐私协议！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // the vivo account switch logs in again with the new account, and the countdown restarts
        consent(screen).performClick();
        Thread.sleep(510); // past the SDK's quick-click guard
        // The new account is set before the logout, so the login that follows uses it. The
        // server's last channel_login must carry the new openid.
        VivoUnionSDK.setAccount("second_player", "vivo_openid_20002");
        VivoUnionSDK.userLogout();
        StandIn.await(() -> String.valueOf(StandIn.server().last("/channel/v1/channel_login")).contains("vivo_openid_20002")
                && button(screen).getText().toString().endsWith("s后进入游戏"));
        idle(5000);
        // After the countdown, the button text loses its seconds prefix.
        assertEquals("进入游戏", button(screen).getText().toString());
        assertEquals(GGMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // back asks to exit (the platform's dialog, usePlatformExit=1)
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog exit = (AlertDialog) awaitDialog(AlertDialog.class);
        assertEquals("确定要退出游戏吗？", shadowOf(exit).getMessage().toString());
    }
}
