package com.talroto.sdk.demo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.talroto.sdk.msdk.TalroToGameSDK;
import com.talroto.sdk.msdk.api.BaseGameApi;
import com.talroto.sdk.msdk.module.views.SDKPrivacyPolicyDialog;
import com.talroto.sdk.msdk.module.views.SDKSplashDialog;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.testing.StandIn;
import com.talroto.sdk.video.AdTesting;
import com.talroto.sdk.video.imp.base.MADManager;
import com.talroto.sdk.video.imp.inner.InnerAdManager;
import com.talroto.sdk.video.imp.inner.UserFloatView;
import com.talroto.stub.server.AdServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Shared by the demo screen tests: the SDK's static state reset, the stand-in server, permissions
 * held, no automatic ads; running the main looper; the init a login screen starts, through its
 * dialogs.
 */
public final class DemoTesting {

    /**
     * Call before each test. The SDK keeps static singletons that would otherwise carry one test's
     * init, config and floating views into the next.
     */
    public static void reset() throws Exception {
        StandIn.server();
        // Clearing both statics makes the next screen start a fresh SDK init.
        TalroToGameSDK.instance = null;
        BaseGameApi.sdkapi = null;
        // Keeps ads from appearing on their own and interrupting the flow the test drives.
        AdServer.enhance = new JSONObject(AdTesting.NO_AUTO_ADS);
        MADManager.getInstance().setInit(false);
        InnerAdManager.getInstance().onDestroy();
        UserFloatView.getInstance().hide();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the test does not stop at a runtime permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Dialog awaitDialog(Class<?> type) {
        // Holds once the latest dialog is of that type and showing. An earlier dialog of the same
        // type also passes while it is still the latest.
        StandIn.await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    public static View view(Activity screen, String id) {
        return screen.findViewById(LayoutUtil.getIdByName(id, "id", screen));
    }

    /** The SDK init of a login screen: the privacy dialog on a first start (agreed), then its splash. */
    public static void passInit(boolean firstStart) {
        if (firstStart) {
            Dialog policy = awaitDialog(SDKPrivacyPolicyDialog.class);
            policy.findViewById(LayoutUtil.getIdByName("wk_policy_confirm", "id", policy.getContext())).performClick();
        }
        awaitDialog(SDKSplashDialog.class);
        // Moves the clock 3 s past the appearance of the splash dialog.
        idle(3000);
    }

    /** Waits for the login that starts 1.5 s after init, until the button offers to enter. */
    public static void awaitLogin(Activity screen, String buttonText) {
        // Moves past the 1.5 s delay so the login starts, then waits on the button text.
        idle(1500);
        StandIn.await(() -> buttonText.contentEquals(((android.widget.TextView) view(screen, "sim_game_login_btn")).getText()));
    }
}
