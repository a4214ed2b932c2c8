package com.talroto.sdk.demo.blumgidragon;

import static com.talroto.sdk.demo.DemoTesting.awaitLogin;
import static com.talroto.sdk.demo.DemoTesting.idle;
import static com.talroto.sdk.demo.DemoTesting.passInit;
import static com.talroto.sdk.demo.DemoTesting.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.talroto.sdk.demo.DemoTesting;
import com.talroto.sdk.demo.Launch;
import com.talroto.sdk.testing.StandIn;
import com.talroto.sdk.video.AdTesting;
import com.talroto.sdk.video.imp.base.MADManager;
import com.talroto.stub.server.AdServer;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class GameLoginActivity2Test {

    @Before
    public void setUp() throws Exception {
        DemoTesting.reset();
    }

    @After
    public void tearDown() {
        AdServer.enhance = AdServer.defaults();
    }

    /** The page calls the bridge from the WebView's own thread, as a WebView does. */
    private static void fromPage(HeroAdsJsBrige bridge, Consumer<HeroAdsJsBrige> call) throws Exception {
        // join() makes the call finish before the test goes on. Any UI work the bridge posts to
        // the main thread runs only on idle or await.
        Thread page = new Thread(() -> call.accept(bridge));
        page.start();
        page.join();
    }

    @Test
    public void loginEntersTheH5GameWithItsBannerAndTheBridgeAnswersThePage() throws Exception {
        GameLoginActivity2 screen = Launch.launcher(GameLoginActivity2.class);
        WebView game = (WebView) view(screen, "sim_game_webview");
        // The game page stays hidden until the player enters.
        assertEquals(View.GONE, game.getVisibility());
        passInit(true);
        awaitLogin(screen, "进入游戏");
        StandIn.await(() -> MADManager.getInstance().isInit()); // the ad layer's config after login

        // Ticks consent first, because the login button refuses without it.
        view(screen, "sim_agree_box").performClick();
        view(screen, "sim_game_login_btn").performClick();
        ShadowWebView page = shadowOf(game);
        assertEquals(View.VISIBLE, game.getVisibility());
        assertEquals("file:///android_asset/www/index.html", page.getLastLoadedUrl());
        // the page's scripts reach neither other files nor other origins
        assertFalse(game.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(game.getSettings().getAllowUniversalAccessFromFileURLs());
        // Moves the clock 4 s so the banner started after entering can load.
        idle(4000);
        FrameLayout banner = (FrameLayout) view(screen, "sim_game_ads_container");
        StandIn.await(() -> banner.getChildCount() > 0);

        HeroAdsJsBrige bridge = (HeroAdsJsBrige) page.getJavascriptInterface("HeroAdsJsBrige");
        fromPage(bridge, b -> b.showReward("videofreecoin"));
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog video = ShadowDialog.getLatestDialog();
        idle(UnifiedVivoRewardVideoAd.VIDEO_MILLIS);
        // A finished video answers true. Closing it afterwards sends a second answer, false.
        assertEquals("window.AndroidRewardADResult(true)", page.getLastEvaluatedJavascript());
        AdTesting.clickInDialog("关闭");
        assertEquals("window.AndroidRewardADResult(false)", page.getLastEvaluatedJavascript());

        fromPage(bridge, b -> b.showInline("intervalmainmenu"));
        // Waits for a dialog other than the video, so the still-latest video dialog does not pass.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != video && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("window.AndroidInlineADResult(true)", page.getLastEvaluatedJavascript());
        AdTesting.clickInDialog("关闭");

        // Keeps the current banner so the wait below sees a new view replace it, not the old one.
        View own = banner.getChildAt(0);
        fromPage(bridge, HeroAdsJsBrige::showBanner);
        StandIn.await(() -> banner.getChildCount() == 1 && banner.getChildAt(0) != own);
        // showBanner evaluates no script, so the last answer is still the inline one.
        assertEquals("the banner has no answer", "window.AndroidInlineADResult(true)", page.getLastEvaluatedJavascript());
        fromPage(bridge, HeroAdsJsBrige::hideBanner);
        // Gives the hide that the bridge posted time to run on the main thread.
        idle(100);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }
}
