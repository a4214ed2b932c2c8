/*
 * Checks two utilities. ChannelUtils.getChannelSdk reads a channel from a marker entry under
 * META-INF in the installed APK and otherwise falls back to the stored MDID. WebUtils.toSdkUrl
 * opens a URL with ACTION_VIEW and appends the user's ids and token only for certain hosts.
 */
package com.talroto.sdk.msdk.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelAndWebUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void channelComesFromTheApkMarkerElseTheStoredMdid() throws Exception {
        // sourceDir points at a file that does not exist, so no marker can be found and the stored
        // MDID is returned.
        app.getApplicationInfo().sourceDir = new File(app.getFilesDir(), "none.apk").getPath();
        SDKDataConfig.putMDID(app, "m55");
        assertEquals("m55", ChannelUtils.getChannelSdk(app));

        File apk = new File(app.getFilesDir(), "game.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            // The entries are empty and only their names matter. The expected channel, 777, is the
            // text after the hyphen, and it wins over the stored m56.
            zip.putNextEntry(new ZipEntry("META-INF/13K12L2GO6-777"));
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
        SDKDataConfig.putMDID(app, "m56");
        assertEquals("777", ChannelUtils.getChannelSdk(app));
    }

    @Test
    public void siteUrlsOfTheSdkHostsCarryTheUserAndOthersOpenAsTheyAre() {
        SDKDataConfig.putAppId(app, "1001");
        SDKDataConfig.putCCHID(app, "7");
        SDKDataConfig.putMDID(app, "m55");
        LoginDataConfig.setLoginToken(app, "tk");
        WebUtils.toSdkUrl(app, "https://bbs.acme-games.example/page?x=1");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The parameters follow the existing query, joined with &, in the order appid, cchid, dev,
        // token, sversion and mdid. dev is empty here because no value for it was stored in this
        // test.
        assertEquals("https://bbs.acme-games.example/page?x=1&appid=1001&cchid=7&dev=&token=tk&sversion=3.2.2&mdid=m55",
                intent.getDataString());

        // A host outside the SDK's set opens exactly as given.
        WebUtils.toSdkUrl(app, "https://kf.other.example/a");
        assertEquals("https://kf.other.example/a", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
