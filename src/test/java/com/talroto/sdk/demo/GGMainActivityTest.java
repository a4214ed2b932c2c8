/*
 * Robolectric test that reaches the demo game screen the way a player does, then presses each demo
 * button in turn and checks the outcome in the on-screen log or on the test servers. Static SDK
 * state is reset before the test and the server fields it changes are restored after. Order
 * matters: login and ad init must finish before the game screen is built, and each step waits for
 * its log line before the next button is pressed.
 */
package com.talroto.sdk.demo;

import static com.talroto.sdk.demo.DemoTesting.awaitDialog;
import static com.talroto.sdk.demo.DemoTesting.awaitLogin;
import static com.talroto.sdk.demo.DemoTesting.idle;
import static com.talroto.sdk.demo.DemoTesting.passInit;
import static com.talroto.sdk.demo.DemoTesting.view;
import static com.talroto.sdk.demo.Launch.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talroto.sdk.demo.blumgidragon.GameLoginActivity;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.module.views.SDKSplashDialog;
import com.talroto.sdk.msdk.utils.SharePrefController;
import com.talroto.sdk.testing.StandIn;
import com.talroto.sdk.video.AdTesting;
import com.talroto.sdk.video.imp.base.MADManager;
import com.talroto.stub.server.AdServer;
import com.talroto.stub.server.ChannelPlayServer;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GGMainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private GGMainActivity screen;

    @Before
    public void setUp() throws Exception {
        DemoTesting.reset();
    }

    @After
    public void tearDown() {
        // Restores the static server and SDK flags this test changes, since they are shared with
        // every later test in the same process.
        AdServer.enhance = AdServer.defaults();
        SDKConstant.isAdUser = 0;
        ChannelPlayServer.adUser = 0;
    }

    /** The game screen as a player reaches it: logged in on the login screen, entered on its countdown. */
    private void enterFromLogin() {
        // With the policy already accepted no privacy dialog appears, which is why passInit is
        // called with false.
        SDKDataConfig.setIsPolicy(app, true);
        SharePrefController.putBooleanData("sim_game_data.txt", app, "sim_agree_policy", true);
        GameLoginActivity login = Robolectric.buildActivity(GameLoginActivity.class,
                new Intent(app, GameLoginActivity.class)).setup().get();
        passInit(false);
        awaitLogin(login, "5s后进入游戏");
        // Running the main looper 5 seconds lets the countdown finish so the login screen starts
        // the game activity.
        idle(5000);
        Intent game = shadowOf(app).getNextStartedActivity();
        // Ad init must be done before the game screen is built; otherwise every show call fails
        // with -1001.
        StandIn.await(() -> MADManager.getInstance().isInit());
        screen = Robolectric.buildActivity(GGMainActivity.class, game).setup().get();
    }

    private String log() {
        return ((TextView) view(screen, "demo_toast")).getText().toString();
    }

    private void awaitLog(String line) {
        // Requiring the trailing newline matches a line that ends with the given text, so a longer
        // line that only starts with it does not count.
        StandIn.await(() -> log().contains(line + "\n"));
    }

    @Test
    public void eachButtonRunsItsAdAndWritesTheOutcomeToTheLog() {
        // Set before login so the later ad-user button reports true.
        ChannelPlayServer.adUser = 1;
        enterFromLogin();

        click(screen, "闪屏广告");
        awaitLog("闪屏广告加载完毕");
        ViewGroup splash = (ViewGroup) view(screen, "demo_splash_contain");
        assertEquals(View.VISIBLE, splash.getVisibility());
        // Advancing the looper by the splash's show time lets it finish, after which the container
        // is hidden.
        idle(UnifiedVivoSplashAd.SHOW_MILLIS);
        awaitLog("闪屏广告播放完毕");
        assertEquals(View.GONE, splash.getVisibility());

        click(screen, "Banner广告");
        awaitLog("展示banner成功");
        assertEquals(1, ((ViewGroup) view(screen, "demo_banner_contain")).getChildCount());

        click(screen, "激励视频");
        awaitLog("激励视频播放中...");
        idle(UnifiedVivoRewardVideoAd.VIDEO_MILLIS);
        awaitLog("观看激励视频成功，发放奖励");
        // Closing the reward dialog is what writes the closed line awaited next.
        AdTesting.clickInDialog("关闭");
        awaitLog("激励视频广告关闭...");

        click(screen, "插屏广告");
        awaitLog("插屏广告展示中...");
        AdTesting.clickInDialog("关闭");
        awaitLog("插屏广告已关闭...");

        click(screen, "原生广告");
        ViewGroup nativeAd = (ViewGroup) view(screen, "demo_native_contain");
        StandIn.await(() -> nativeAd.getVisibility() == View.VISIBLE && nativeAd.getChildCount() == 1);
        // The native ad is closed through its X text view, which also hides the container.
        AdTesting.text(nativeAd, "X").performClick();
        awaitLog("关闭了原生广告");
        assertEquals(View.GONE, nativeAd.getVisibility());

        click(screen, "是否广告用户");
        awaitLog("是否是广告用户：true");

        click(screen, "客户端日志");
        // The client-log button writes no log line, so the test waits for the server's last
        // sdk_log request to carry the event tag.
        StandIn.await(() -> String.valueOf(StandIn.server().last("/channel/v1/sdk_log")).contains("event_tag=onCltLog"));

        click(screen, "初始化");
        // Pressing init again shows the SDK splash dialog; the 3 second idle lets it finish before
        // the log is cleared.
        assertTrue(awaitDialog(SDKSplashDialog.class).isShowing());
        idle(3000);

        click(screen, "清空日志");
        assertEquals("", log());
    }
}
