package com.talroto.sdk.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.testing.StandIn;
import com.talroto.sdk.video.imp.base.MADManager;
import com.talroto.sdk.video.imp.inner.InnerAdManager;
import com.talroto.sdk.video.imp.inner.UserFloatView;
import com.talroto.stub.server.AdServer;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared by the ad tests: a logged-in activity with the ad layer reset (its state is static), the
 * stand-in's automatic-ad switches, and clicking texts on screen.
 */
public final class AdTesting {

    public static Activity loggedIn(String enhance) throws Exception {
        StandIn.server();
        // AdServer.enhance is static, so these switches hold for every later request until they
        // are set again.
        AdServer.enhance = new JSONObject(enhance);
        Activity activity = StandIn.activity();
        LoginDataConfig.setLoginToken(activity, "token-1");
        // The ad singletons keep state across tests; these resets give each test a fresh,
        // uninitialised ad layer.
        MADManager.getInstance().setInit(false);
        MADManager.getInstance().setVideoStatus(false);
        InnerAdManager.getInstance().onDestroy();
        UserFloatView.getInstance().hide();
        return activity;
    }

    /**
     * All automatic-ad switches are 0. The keys are unquoted, which org.json's JSONObject accepts.
     */
    public static final String NO_AUTO_ADS = "{init_ad_rime:0,interval_ad:0,on_show_ad:0,show_banner_ad:0,show_custom_ad:0}";

    /** Logs in and runs MADManager.afterLogin until the ad layer is initialised. */
    public static Activity afterLogin(String enhance) throws Exception {
        Activity activity = loggedIn(enhance);
        MADManager.getInstance().afterLogin(activity);
        // Returns only once isInit is true; otherwise await fails after 10 s.
        StandIn.await(() -> MADManager.getInstance().isInit());
        return activity;
    }

    /** The first TextView under root showing text, or null. */
    public static TextView text(View root, String text) {
        // Exact text match, and visibility is not checked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the text in the latest dialog. */
    public static void clickInDialog(String text) {
        // Throws NullPointerException if there is no dialog or the text is not in it.
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        // Runs what the click posted before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
