package com.talroto.sdk.gamesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.gamesdk.utils.UIHelper;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.msdk.Config;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.module.exit.ExitDialog;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.testing.StandIn;
import com.talroto.stub.server.AccountUsers;
import com.talroto.stub.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SIMGameTest {
    private StandInServer server;
    private Activity activity;
    private final List<Object> results = new ArrayList<>();
    private final SDKResultListener listener = new SDKResultListener() {
        @Override
        public void onSuccess(Bundle bundle) {
            results.add(bundle);
        }

        @Override
        public void onFail(int code, String msg) {
            results.add(code + " " + msg);
        }
    };

    @Before
    public void setUp() {
        server = StandIn.server();
        // Each test starts from the configured base URL, because init rewrites the endpoints.
        ApiUrl.setTalroToServer(Config.WK_URL);
        activity = StandIn.activity();
        SDKDataConfig.putAppId(activity, "1001");
    }

    /**
     * init answers asynchronously. The first result is a Bundle on success or a "code message"
     * string on failure.
     */
    private Object init() {
        results.clear();
        SIMGame.getInstance().init(activity, listener);
        StandIn.await(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void initSetsTheEndpointsAndSwitchesAndThePureSkinFollows() throws Exception {
        // Switches the test server returns on init. sdk_ui "1" selects the pure skin checked
        // below.
        AccountUsers.info.put("regist_type", AccountUsers.flag("2")).put("minors_login", AccountUsers.flag(0))
                .put("sdk_ui", AccountUsers.flag("1")).put("float_view", AccountUsers.flag("0"));
        assertTrue(init() instanceof Bundle);
        assertEquals(server.url("/account/v1/login"), ApiUrl.FTSDK_LOGIN);
        assertEquals(server.url("/account/v1/certificate"), ApiUrl.FTSDK_PERSONAL_CERT);
        assertEquals("2", FTGameSDKConstant.registType);
        assertTrue(FTGameSDKConstant.minors_login);

        SIMGame.getInstance().login(activity, listener);
        // The login dialog is shown through the main looper, so it exists only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog login = ShadowDialog.getLatestDialog();
        Button loginBtn = login.findViewById(LayoutUtil.getIdByName("sim_login_home_loginBtn", "id", activity));
        assertEquals(LayoutUtil.getIdByName("sim_selector_btn_pure_bg", "drawable", activity),
                shadowOf(loginBtn.getBackground()).getCreatedFromResId());
        TextView forget = login.findViewById(LayoutUtil.getIdByName("sim_login_forgetpwd_tv", "id", activity));
        // The forgot-password link's text colour follows the skin as well.
        assertEquals(activity.getColor(LayoutUtil.getIdByName("sim_bule_color", "color", activity)), forget.getCurrentTextColor());
        LinearLayout layout = new LinearLayout(activity);
        UIHelper.setBackgroundColor(activity, layout);
        assertEquals(LayoutUtil.getIdByName("sim_selector_btn_pure_bg", "drawable", activity),
                shadowOf(layout.getBackground()).getCreatedFromResId());
        // AccountUsers.info is static, so the skin switch is turned back off for the other tests.
        AccountUsers.info.put("sdk_ui", AccountUsers.flag("0"));
    }

    @Test
    public void initFailsWith211OnARefusalOrNoServer() {
        // Without an app id the server refuses: code 211, plus a toast.
        SDKDataConfig.putAppId(activity, "");
        assertEquals("211 缺少appid", init());
        assertEquals("接口返回错误，请联系服务器人员！！", ShadowToast.getTextOfLatestToast());

        SDKDataConfig.putAppId(activity, "1001");
        // Nothing is expected to listen on port 1, so the request fails and init still reports
        // 211.
        ApiUrl.SDK_ML_INIT = "http://127.0.0.1:1/v1/init";
        assertTrue(String.valueOf(init()).startsWith("211 "));
    }

    @Test
    public void backToGameLoginNeedsItsListenerAndExitAsksFirst() {
        // Without a listener, logging out from the float window only shows a toast and adds no
        // result.
        SIMGame.getInstance().setBackToGameLoginListener(null);
        SIMGame.getInstance().logoutByFloatWindow(activity);
        assertEquals("请设置backToGameLoginListener监听", ShadowToast.getTextOfLatestToast());
        SIMGame.getInstance().setBackToGameLoginListener(listener);
        SIMGame.getInstance().logoutByFloatWindow(activity);
        // Checked without waiting: the listener is called synchronously.
        assertTrue(results.get(0) instanceof Bundle);
        // Cleared so the singleton does not keep this test's listener.
        SIMGame.getInstance().setBackToGameLoginListener(null);

        SIMGame.getInstance().exit(activity, listener);
        // exit first shows a dialog, and only its exit button brings the second success.
        shadowOf(Looper.getMainLooper()).idle();
        ExitDialog exit = (ExitDialog) ShadowDialog.getLatestDialog();
        exit.findById("sim_btn_exit_game").performClick();
        assertEquals(2, results.size());
        assertTrue(results.get(1) instanceof Bundle);
    }
}
