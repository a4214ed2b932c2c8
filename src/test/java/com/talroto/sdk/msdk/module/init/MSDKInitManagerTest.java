package com.talroto.sdk.msdk.module.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.module.views.SDKUpdateDialog;
import com.talroto.sdk.msdk.module.views.dialog.SDKNoticeDialog;
import com.talroto.sdk.msdk.utils.ZipString;
import com.talroto.sdk.msdk.utils.app.DeviceUtils;
import com.talroto.sdk.testing.StandIn;
import com.talroto.stub.server.ChannelServer;
import com.talroto.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MSDKInitManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Replaces the connection info of the shadowed WifiManager, so the next MAC read returns mac.
     */
    private void setMac(String mac) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress(mac);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @Test
    public void deviceIdsAreStoredAndKeptInTheDeviceFilesAndTheSdkVersionIsChecked() {
        // Storage is mounted and these three permissions are granted, so reading the MAC and IMEI
        // and writing to external storage are all allowed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setMac("aa:bb:cc:dd:ee:01");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");

        MSDKInitManager.getInstance().getGameConfig(app);
        assertEquals("aa:bb:cc:dd:ee:01", SDKDataConfig.getDeviceMac(app));
        assertEquals("860000000000001", SDKDataConfig.getDeviceIMEI(app));
        assertFalse(SDKDataConfig.getUA(app).isEmpty());
        assertNull(ShadowToast.getLatestToast());

        // After the live MAC changes to ...02, a fresh DeviceUtils must still report ...01. This
        // shows that the value kept from the first read wins over the live one.
        setMac("aa:bb:cc:dd:ee:02");
        DeviceUtils device = new DeviceUtils(app);
        assertEquals("aa:bb:cc:dd:ee:01", device.getMac());
        String key = device.getKeyId();
        assertEquals(32, key.length());
        // Overwriting the stored IMEI must not change the 32-character key read just before.
        SDKDataConfig.putDeviceIMEI(app, "other");
        assertEquals(key, new DeviceUtils(app).getKeyId());

        // Returning the framework's assets instead of the app's hides the SDKgame_info asset,
        // which makes checkSDKVersion report it by toast.
        MSDKInitManager.getInstance().checkSDKVersion(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        });
        assertEquals("assets缺少SDKgame_info文件", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Listener that records each callback as "success" or "code:message" in call order.
     * MInitHandleTest reuses it.
     */
    static class Result implements SDKResultListener {
        final List<String> got = new ArrayList<>();

        @Override
        public void onSuccess(Bundle bundle) {
            got.add("success");
        }

        @Override
        public void onFail(int code, String msg) {
            got.add(code + ":" + msg);
        }
    }

    @Test
    public void policyAndInitAnswersSetTheSdkUpAndOpenTheUpdateAndNoticePopups() {
        StandInServer server = StandIn.server();
        Activity activity = StandIn.activity();
        new GetGameConfig(activity, null);
        MSDKInitManager manager = MSDKInitManager.getInstance();
        manager.getMultiConfig(activity);

        Result policy = new Result();
        manager.requestPolicyConfig(activity, "demo_app_key", policy);
        StandIn.await(() -> !policy.got.isEmpty());
        assertEquals(List.of("success"), policy.got);
        // The app key is stored in ZipString's packed form, not as it was passed in.
        assertEquals(ZipString.json2ZipString("demo_app_key"), SDKDataConfig.getAppKey(activity));
        assertTrue(SDKConstant.isShowPolicy);
        assertEquals(server.url("/channel/agreement/privacy.html"), SDKConstant.policyUrl);
        assertTrue(SDKConstant.applyPermission);

        // These ChannelServer statics shape the next init answer: a newer version, a notice page
        // and a 0.8 discount. The finally block restores the defaults 1.0, empty and 1, so other
        // tests see an unchanged server.
        ChannelServer.latestVersion = "1.1";
        String noticePage = server.url("/channel/notice/index.html");
        ChannelServer.noticePage = noticePage;
        ChannelServer.rechargeDiscount = 0.8;
        // Cdata 1 and an old token are set first, so the test can see init reset cdata to 0 and
        // clear the token.
        SDKDataConfig.setCdata(activity, "1");
        LoginDataConfig.setLoginToken(activity, "old-token");
        Result init = new Result();
        try {
            manager.init(activity, init);
            StandIn.await(() -> !init.got.isEmpty());
        } finally {
            ChannelServer.latestVersion = "1.0";
            ChannelServer.noticePage = "";
            ChannelServer.rechargeDiscount = 1;
        }
        assertEquals(List.of("success"), init.got);
        assertEquals("", LoginDataConfig.getLoginToken(activity));
        assertEquals(server.url("/channel/v1/dev_init"), ApiUrl.SDK_DEVICE_INIT);
        assertEquals(server.url("/channel/v1/order_center"), ApiUrl.SDK_PAY_ORDER);
        assertEquals(server.url("/channel/exit/ad.png"), SDKConstant.exitImgUrl);
        assertEquals("0", SDKDataConfig.getCdata(activity));
        assertEquals(0.8, SDKConstant.recharge_discount, 1e-9);
        // The update dialog opens just before the notice dialog, so the two are the last two
        // dialogs shown.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertTrue(shown.get(shown.size() - 2) instanceof SDKUpdateDialog);
        Dialog notice = shown.get(shown.size() - 1);
        assertTrue(notice instanceof SDKNoticeDialog);
        // The notice dialog's WebView must have loaded the page that the server named.
        assertEquals(noticePage, shadowOf((android.webkit.WebView) notice.findViewById(
                activity.getResources().getIdentifier("sim_webview_notice", "id", activity.getPackageName()))).getLastLoadedUrl());

        // Restores the static discount for later tests.
        SDKConstant.recharge_discount = 1;

        String initUrl = ApiUrl.SDK_INIT;
        // Pointing init at port 1 of localhost makes the request fail, and the listener then gets
        // a 211 code. The server's URL is put back once the answer has arrived.
        ApiUrl.SDK_INIT = "http://127.0.0.1:1/channel/v1/init";
        Result down = new Result();
        manager.init(activity, down);
        StandIn.await(() -> !down.got.isEmpty());
        ApiUrl.SDK_INIT = initUrl;
        assertTrue(down.got.get(0).startsWith("211:"));
    }
}
