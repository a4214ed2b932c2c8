package com.talroto.sdk.msdk.module.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.utils.app.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class MSDKInitManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void setMac(String mac) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress(mac);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @Test
    public void deviceIdsAreStoredAndKeptInTheDeviceFilesAndTheSdkVersionIsChecked() {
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

        setMac("aa:bb:cc:dd:ee:02");
        DeviceUtils device = new DeviceUtils(app);
        assertEquals("aa:bb:cc:dd:ee:01", device.getMac());
        String key = device.getKeyId();
        assertEquals(32, key.length());
        SDKDataConfig.putDeviceIMEI(app, "other");
        assertEquals(key, new DeviceUtils(app).getKeyId());

        MSDKInitManager.getInstance().checkSDKVersion(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        });
        assertEquals("assets缺少SDKgame_info文件", ShadowToast.getTextOfLatestToast());
    }
}
