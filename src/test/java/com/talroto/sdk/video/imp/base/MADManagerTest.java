package com.talroto.sdk.video.imp.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.testing.StandIn;
import com.talroto.sdk.video.AdTesting;
import com.talroto.sdk.video.imp.inner.InnerAdManager;
import com.talroto.sdk.video.imp.inner.UserFloatView;
import com.talroto.sdk.video.mode.WkAdServerConfig;
import com.talroto.stub.server.AdServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MADManagerTest {

    @After
    public void tearDown() {
        InnerAdManager.getInstance().onDestroy();
        AdServer.enhance = AdServer.defaults();
    }

    @Test
    public void afterLoginSetsTheAdLayerGoing() throws Exception {
        // Every switch is on, with a 1 s interval and a visible ball that has no custom ad and no
        // close video.
        Activity activity = AdTesting.afterLogin("{init_ad_rime:1,interval_ad:1,on_show_ad:1,show_banner_ad:1,"
                + "show_custom_ad:1,ball:{flag:1,custom_ad:0,close_ad:0}}");
        WkAdServerConfig config = MADManager.getInstance().getConfig();
        assertEquals("media-1001", config.getMediaId());
        assertEquals("1001-reward_video", config.getRewardPosId());
        assertEquals("1001-banner", config.getBannerPosId());
        // banner at the top, native template at the bottom, the ad-centre ball, the opening video
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Waits for both automatic views in the content and for the opening video's dialog.
        StandIn.await(() -> content.getChildCount() == 2 && ShadowDialog.getLatestDialog() != null);
        assertEquals(Gravity.TOP | Gravity.START, ((FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams()).gravity);
        assertEquals(Gravity.START | Gravity.BOTTOM, ((FrameLayout.LayoutParams) content.getChildAt(1).getLayoutParams()).gravity);
        assertTrue(UserFloatView.getInstance().isShowing());
        assertTrue(MADManager.getInstance().isVideoAdShowing());
        int videos = ShadowDialog.getShownDialogs().size();
        // the interval timer (1 s) brings the next video by itself
        StandIn.await(() -> ShadowDialog.getShownDialogs().size() > videos);
    }

    @Test
    public void automaticAdsFollowTheSwitchesAndCounts() throws Exception {
        // Two opening videos are allowed and interval videos are off, and the banner, the native
        // ad and the ball are all disabled.
        Activity activity = AdTesting.afterLogin("{init_ad_rime:2,interval_ad:0,on_show_ad:1,show_banner_ad:0,"
                + "show_custom_ad:0,ball:{flag:0}}");
        StandIn.await(() -> ShadowDialog.getShownDialogs().size() == 1);
        // a watched opening video (reward, then close) starts the next one once: two in all
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        StandIn.await(() -> ShadowDialog.getShownDialogs().size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Closes every video dialog shown. The second wait of 3 s lets the second video become
        // closable as well.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            AdTesting.text(dialog.getWindow().getDecorView(), "关闭").performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // No third video follows, because the opening count of 2 is used up and the interval is 0.
        // The disabled banner, native ad and ball never appeared.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(0, ((FrameLayout) activity.findViewById(android.R.id.content)).getChildCount());
        assertFalse(UserFloatView.getInstance().isShowing());
    }

    /**
     * Captures init's outcome: code stays null until a callback arrives, then holds 200 on success
     * or the failure code otherwise.
     */
    static class Result implements SDKResultListener {
        Integer code;

        @Override
        public void onSuccess(Bundle v) {
            code = 200;
        }

        @Override
        public void onFail(int c, String error) {
            code = c;
        }
    }

    /**
     * Sets the server's answer before calling init, and then waits until the listener has been
     * called.
     */
    private Result init(Activity activity, String enhance) throws Exception {
        AdServer.enhance = new org.json.JSONObject(enhance);
        Result result = new Result();
        MADManager.getInstance().init(activity, result);
        StandIn.await(() -> result.code != null);
        return result;
    }

    @Test
    public void parsesTheAdConfigAndRejectsBadAnswers() throws Exception {
        Activity activity = AdTesting.loggedIn(AdTesting.NO_AUTO_ADS);
        // switches count only as 1; init_ad_rime fills init_ad_time; a ball with flag 0 is dropped
        assertEquals(200, (int) init(activity, "{init_ad_rime:2,interval_ad:30,on_show_ad:2,show_banner_ad:1,"
                + "show_custom_ad:0,ball:{flag:0}}").code);
        WkAdServerConfig config = MADManager.getInstance().getConfig();
        // The answer's init_ad_rime value 2 is read into init_ad_time.
        assertEquals(2, config.getInit_ad_time());
        assertEquals(30, config.getInterval_ad());
        // on_show_ad 2 reads as false, while show_banner_ad 1 reads as true.
        assertFalse(config.isOn_show_ad());
        assertTrue(config.isShow_banner_ad());
        assertFalse(config.isShow_custom_ad());
        assertNull(config.getBall());
        // a shown ball needs custom_ad and close_ad
        assertEquals(211, (int) init(activity, "{ball:{flag:1,custom_ad:1}}").code);
        // not logged in: the server refuses, the user is told
        LoginDataConfig.setLoginToken(activity, "");
        assertEquals(211, (int) init(activity, "{}").code);
        // Besides the 211 code, the failure shows this toast message, read back through
        // ShadowToast.
        assertEquals("接口返回错误，请联系服务器人员！！", ShadowToast.getTextOfLatestToast());
    }
}
