package com.talroto.sdk.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroto.sdk.demo.GameApplication;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.testing.StandIn;
import com.talroto.sdk.video.api.OnWkBannerAdListener;
import com.talroto.sdk.video.api.OnWkInerAdListener;
import com.talroto.sdk.video.api.OnWkNativeTemplateAdListener;
import com.talroto.sdk.video.api.OnWkRewardVideoListener;
import com.talroto.sdk.video.api.OnWkSplashAdListener;
import com.talroto.sdk.video.imp.SimpleAdSdk;
import com.talroto.sdk.video.imp.VivoGGSDK;
import com.talroto.sdk.video.imp.base.BaseGameAdApi;
import com.talroto.sdk.video.imp.base.MADManager;
import com.talroto.sdk.video.imp.inner.InnerAdManager;
import com.talroto.sdk.video.imp.inner.UserFloatView;
import com.talroto.sdk.video.mode.NativeConfig;
import com.talroto.sdk.video.view.AdCenterDialog;
import com.talroto.sdk.video.view.SplashDialog;
import com.talroto.stub.server.AdServer;
import com.talroto.stub.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TalrotoGGSdkTest {
    /**
     * Filled by the listener factories in callback order and emptied by expect, so each expect
     * sees only the callbacks since the previous one; JUnit gives each test method a new instance,
     * so no events cross tests.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The shared singleton; fields changed on it here, such as mPlatform and mFinalCount, are not
     * restored by tearDown.
     */
    private final TalrotoGGSdk sdk = TalrotoGGSdk.getInstance();

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so the next test does not inherit this
        // test's inner ad manager or the enhance JSON it put into AdServer.
        InnerAdManager.getInstance().onDestroy();
        AdServer.enhance = AdServer.defaults();
    }

    /**
     * Writes the class name into the application's meta-data through Robolectric's mutable package
     * info; getPlatform, called afterwards, sees the new value. Needs the manifest to already
     * carry a meta-data bundle, since metaData is used without a null check.
     */
    private void setProxy(String className) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("WK_GG_PROXY", className);
    }

    @Test
    public void applicationBuildsTheManifestPlatform() {
        // The manifest's application class is GameApplication, and by the time the test runs the
        // SDK already holds the vivo platform.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        assertTrue(sdk.mPlatform instanceof VivoGGSDK);
        // An unknown proxy class name does not make getPlatform fail: it returns the SimpleAdSdk
        // fallback. Only the return value is checked; mPlatform keeps the vivo platform.
        setProxy("com.talroto.sdk.video.imp.NoSuchAdSdk");
        assertTrue(sdk.getPlatform(app) instanceof SimpleAdSdk);
    }

    @Test
    public void returnFromBackgroundShowsAVideo() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // on_show_ad:1 is the switch that allows a video on return from the background; every
        // other automatic ad is off, so no other dialog interferes with the count.
        AdTesting.afterLogin("{init_ad_rime:0,interval_ad:0,on_show_ad:1,show_banner_ad:0,show_custom_ad:0}");
        // Reflection sets the private mFinalCount, declared in BaseGameAdApi, to 1 on the sdk
        // singleton before the lifecycle round trip below. The test relies on that value for the
        // stop and start to count as leaving and re-entering the app.
        Field started = BaseGameAdApi.class.getDeclaredField("mFinalCount");
        started.setAccessible(true);
        started.setInt(sdk, 1);
        // Baseline, because ShadowDialog keeps every dialog shown so far; the checks below ask for
        // exactly one new dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Pause, stop, start and resume send the activity to the background and back, which should
        // open one rewarded-video dialog.
        controller.pause().stop().start().resume();
        StandIn.await(() -> ShadowDialog.getShownDialogs().size() == dialogs + 1);
        assertTrue(MADManager.getInstance().isVideoAdShowing());
        // no second video while one is showing
        controller.pause().stop().start().resume();
        // Runs every queued main-looper task, so a second video, if one were posted, would be
        // counted before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Records each reward-video callback. onAdClose and onAdFailed also run the base class's own
     * handling first, and the failure entry carries the code so that expect can check it.
     */
    private OnWkRewardVideoListener rewardListener() {
        return new OnWkRewardVideoListener() {
            @Override
            public void onReady() {
                events.add("ready");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdReward(Bundle v) {
                events.add("reward");
            }

            @Override
            public void onAdClose() {
                super.onAdClose();
                events.add("close");
            }

            @Override
            public void onAdFailed(int code, String error) {
                super.onAdFailed(code, error);
                events.add("failed " + code);
            }
        };
    }

    private OnWkSplashAdListener splashListener() {
        return new OnWkSplashAdListener() {
            @Override
            public void onAdReady(View adView) {
                events.add("ready");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onAdTimeOver() {
                events.add("time over");
            }
        };
    }

    /**
     * Besides recording callbacks, the banner listener hosts the ad view in the given container,
     * so the test can find and click the texts inside it.
     */
    private OnWkBannerAdListener bannerListener(FrameLayout container) {
        return new OnWkBannerAdListener() {
            @Override
            public void onAdReady(View adView) {
                container.addView(adView);
                events.add("ready");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }
        };
    }

    private OnWkInerAdListener interstitialListener() {
        return new OnWkInerAdListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onAdFailed(int code, String error) {
                events.add("failed " + code);
            }
        };
    }

    /**
     * Keeps each rendered view in the caller's list, so the test can read the size the SDK gave
     * it.
     */
    private OnWkNativeTemplateAdListener nativeListener(List<View> rendered) {
        return new OnWkNativeTemplateAdListener() {
            @Override
            public void onRender(View adView) {
                rendered.add(adView);
                events.add("render");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }
        };
    }

    /**
     * Waits until at least as many events as expected have arrived, then requires an exact match.
     * For example, expect("ready", "show") waits for two events, and if a third has already come
     * the assertEquals fails. Clearing afterwards starts the next step from an empty list.
     */
    private void expect(String... expected) {
        StandIn.await(() -> events.size() >= expected.length);
        assertEquals(Arrays.asList(expected), events);
        events.clear();
    }

    @Test
    public void vivoAdsReachEveryListenerCallback() throws Exception {
        StandInServer server = StandIn.server();
        Activity activity = AdTesting.loggedIn(AdTesting.NO_AUTO_ADS);
        // Before afterLogin has initialised the ad layer, an interstitial request fails straight
        // away with code -1001.
        sdk.showInterstitialAd(activity, interstitialListener());
        expect("failed -1001");
        MADManager.getInstance().afterLogin(activity);
        StandIn.await(() -> MADManager.getInstance().isInit());
        ApiUrl.SDK_IAA_REPORT = server.url("/channel/v1/iaa_report");

        sdk.showRewardVideoAd(activity, rewardListener());
        expect("ready", "show");
        assertTrue(MADManager.getInstance().isVideoAdShowing());
        // Advances 3 s of fake main-looper time while the video plays; the close that follows then
        // yields reward before close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AdTesting.clickInDialog("关闭");
        expect("reward", "close");
        assertFalse(MADManager.getInstance().isVideoAdShowing());

        sdk.showSplashAd(activity, splashListener());
        expect("ready", "show");
        // 5 s of fake looper time runs out the splash countdown, which yields only the time-over
        // callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        expect("time over");
        // the SDK's own splash hosts the view in a SplashDialog until the time is over
        InnerAdManager.getInstance().showSplashAd(activity);
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof SplashDialog);
        Dialog splash = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(splash.isShowing());

        FrameLayout container = new FrameLayout(activity);
        sdk.showBannerAd(activity, bannerListener(container));
        expect("ready", "show");
        AdTesting.text(container, "vivo ad 1001-banner").performClick();
        AdTesting.text(container, "X").performClick();
        expect("click", "close");

        sdk.showInterstitialAd(activity, interstitialListener());
        expect("show");
        AdTesting.clickInDialog("关闭");
        expect("close");

        List<View> rendered = new ArrayList<>();
        NativeConfig config = new NativeConfig();
        config.setWidth(280);
        config.setHeight(180);
        sdk.showNativeTemplateAd(activity, config, nativeListener(rendered));
        expect("render", "show");
        float density = activity.getResources().getDisplayMetrics().density;
        // The native width is 280 scaled by the screen density and truncated by the int cast. For
        // example, at density 1.33 this is 372.4, so 372 is expected.
        assertEquals((int) (280 * density), rendered.get(0).getLayoutParams().width);
        // each shown ad is reported to the server (IAA)
        StandIn.await(() -> "custom".equals(server.last("/channel/v1/iaa_report").get("iaa_ad_type")));
        // The latest report is for the native template ad, which the server sees as type custom
        // with the position id 1001-custom.
        assertEquals("1001-custom", server.last("/channel/v1/iaa_report").get("iaa_ad_id"));
    }

    @Test
    public void simpleAdsReachEveryListenerCallbackWithoutInit() throws Exception {
        Activity activity = AdTesting.loggedIn(AdTesting.NO_AUTO_ADS);
        setProxy("com.talroto.sdk.video.imp.SimpleAdSdk");
        // Swapping mPlatform on the singleton sends every show call below to SimpleAdSdk;
        // afterLogin is never called, so these ads run with the ad layer uninitialised.
        sdk.mPlatform = sdk.getPlatform(activity.getApplication());

        sdk.showRewardVideoAd(activity, rewardListener());
        // Each label ends the simple reward dialog differently: 发放奖励 gives show then reward with
        // no close, and 跳过 gives show then close with no reward.
        AdTesting.clickInDialog("发放奖励");
        expect("show", "reward");
        sdk.showRewardVideoAd(activity, rewardListener());
        AdTesting.clickInDialog("跳过");
        expect("show", "close");

        sdk.showSplashAd(activity, splashListener());
        // The simple splash reports show before ready, the reverse of the vivo order above.
        expect("show", "ready");
        // a second splash during the first one's countdown: each times out once, after 5 s
        sdk.showSplashAd(activity, splashListener());
        expect("show", "ready");
        StandIn.await(() -> events.size() == 2);
        // The pause gives any extra, duplicate time-over time to arrive; expect then demands
        // exactly two, one for each splash.
        Thread.sleep(1500);
        expect("time over", "time over");

        FrameLayout container = new FrameLayout(activity);
        sdk.showBannerAd(activity, bannerListener(container));
        expect("ready", "show");
        // The simple banner's close text is " X " with its spaces, which text() must match
        // exactly; closing also removes the ad view from the container.
        AdTesting.text(container, " X ").performClick();
        expect("close");
        assertEquals(0, container.getChildCount());

        sdk.showInterstitialAd(activity, interstitialListener());
        // Dismissing the dialog directly, without any button, still reports close once the looper
        // has run.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        expect("show", "close");

        List<View> rendered = new ArrayList<>();
        NativeConfig config = new NativeConfig();
        config.setWidth(280);
        config.setHeight(180);
        sdk.showNativeTemplateAd(activity, config, nativeListener(rendered));
        expect("render", "show");
        float density = activity.getResources().getDisplayMetrics().density;
        // Unlike the vivo width above, the simple height is rounded: 180 times the density plus
        // 0.5, then truncated. At density 2.625, 472.5 + 0.5 gives 473, where truncation alone
        // would give 472.
        assertEquals((int) (180 * density + 0.5f), rendered.get(0).getLayoutParams().height);
    }

    @Test
    public void adUserFlagAndClientLog() throws Exception {
        StandInServer server = StandIn.server();
        Activity activity = StandIn.activity();
        // isAdUser follows the static SDKConstant.isAdUser: 1 reads as true and 0 as false. The
        // test leaves it at 0.
        SDKConstant.isAdUser = 1;
        assertTrue(sdk.isAdUser());
        SDKConstant.isAdUser = 0;
        assertFalse(sdk.isAdUser());
        ApiUrl.SDK_LOG = server.url("/channel/v1/sdk_log");
        sdk.onCltLog(activity, "ad_client_log");
        // The null check comes first, because server.last returns null until the log request has
        // arrived.
        StandIn.await(() -> server.last("/channel/v1/sdk_log") != null
                && "ad_client_log".equals(server.last("/channel/v1/sdk_log").get("event_tag")));
    }

    @Test
    public void adCentreBallOpensItsDialogThenAVideo() throws Exception {
        // The ball is on (flag 1), and its custom_ad and close_ad switches decide the native ad
        // inside the centre and the video started on close.
        Activity activity = AdTesting.loggedIn("{init_ad_rime:0,interval_ad:0,show_banner_ad:0,show_custom_ad:0,"
                + "ball:{flag:1,custom_ad:1,close_ad:1}}");
        LoginDataConfig.setLoginUname(activity, "player-7");
        MADManager.getInstance().afterLogin(activity);
        StandIn.await(() -> UserFloatView.getInstance().isShowing());
        // The ball's content is a LinearLayout whose first child is the icon; clicking it opens an
        // AdCenterDialog.
        LinearLayout ball = (LinearLayout) UserFloatView.getInstance().getContentView();
        ((ImageView) ball.getChildAt(0)).performClick();
        AdCenterDialog dialog = (AdCenterDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The centre shows the login user name set just above.
        assertEquals("player-7", ((TextView) dialog.findById("wk_ad_center_user_name")).getText().toString());
        FrameLayout nativeAd = (FrameLayout) dialog.findById("wk_ad_center_native");
        StandIn.await(() -> nativeAd.getChildCount() == 1);
        assertEquals(View.VISIBLE, nativeAd.getVisibility());
        // closing the centre (close_ad = 1) starts a rewarded video
        dialog.findById("wk_ad_center_close").performClick();
        // The video's dialog replacing the centre as the latest dialog signals that closing the
        // centre has started it.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != dialog);
        assertFalse(dialog.isShowing());
        assertTrue(MADManager.getInstance().isVideoAdShowing());
    }

    /**
     * Dispatches a single touch event at x and a fixed y of 1000, then idles the looper so any
     * position updates that were posted get applied.
     */
    private static void touch(View view, int action, int x) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 1000, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adCentreBallDragsOnFromTheRightEdge() throws Exception {
        Activity activity = AdTesting.loggedIn(AdTesting.NO_AUTO_ADS);
        UserFloatView.getInstance().show(activity);
        View ball = UserFloatView.getInstance().getContentView();
        View icon = ((LinearLayout) ball).getChildAt(0);
        touch(icon, MotionEvent.ACTION_DOWN, 10);
        touch(icon, MotionEvent.ACTION_MOVE, 250);
        touch(icon, MotionEvent.ACTION_UP, 250);
        // Released after a drag from x 10 to x 250, the ball snaps to the right edge, whose window
        // x is the screen width minus the ball's width.
        int right = activity.getResources().getDisplayMetrics().widthPixels - ball.getWidth();
        assertEquals(right, ((WindowManager.LayoutParams) ball.getRootView().getLayoutParams()).x);
        // the next drag moves the icon from where it shows
        touch(icon, MotionEvent.ACTION_DOWN, 250);
        touch(icon, MotionEvent.ACTION_MOVE, 240);
        // Moving from 250 to 240 shifts the ball by 240 − 250 = −10 from its snapped position.
        assertEquals(right - 10, ((WindowManager.LayoutParams) ball.getRootView().getLayoutParams()).x);
    }

    @Test
    public void adCentreBallLetsGoOfItsFinishedActivity() throws Exception {
        AdTesting.loggedIn(AdTesting.NO_AUTO_ADS);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        UserFloatView ball = UserFloatView.getInstance();
        ball.show(controller.get());
        // Destroying the activity the ball was shown on drops the singleton, so getInstance then
        // returns a new instance.
        controller.pause().stop().destroy();
        assertNotSame(ball, UserFloatView.getInstance());
    }
}
