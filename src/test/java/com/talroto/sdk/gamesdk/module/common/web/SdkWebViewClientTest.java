/*
 * Checks how SdkWebViewClient routes each URL a page asks to load, using a Robolectric activity
 * whose started intents and toasts can be read back. The first test runs one client through the
 * schemes in turn. Plain https stays in the WebView, and tel and mailto start dial or view
 * intents. qq and weixin ids are copied to the clipboard before an app is started, and other
 * schemes go out as ACTION_VIEW. The second test makes activity resolution strict, so tel and
 * mailto find no handler and fall back to a toast.
 */
package com.talroto.sdk.gamesdk.module.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkWebViewClientTest {

    @Test
    public void pageLinksStayInPlaceOrGoToTheirApps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity started = shadowOf(activity);
        WebView web = new WebView(activity);
        // One client serves every URL below. Each check pops the next started activity from the
        // shadow in order, so a URL that starts nothing reads as null.
        SdkWebViewClient client = new SdkWebViewClient(activity, null);

        // True means the client handled the URL itself. For an https link it loads the URL into
        // the same WebView and starts no activity.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://pay.example/next"));
        assertEquals("https://pay.example/next", shadowOf(web).getLastLoadedUrl());
        assertNull(started.getNextStartedActivity());

        // The return value is not checked here, only the ACTION_DIAL intent carrying the raw tel
        // URI.
        client.shouldOverrideUrlLoading(web, "tel:4000001234");
        Intent dial = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000001234", dial.getDataString());

        client.shouldOverrideUrlLoading(web, "mailto:kf@example.com");
        assertEquals("mailto:kf@example.com", started.getNextStartedActivity().getDataString());

        client.shouldOverrideUrlLoading(web, "qq:10001");
        assertEquals("imto://qq", started.getNextStartedActivity().getDataString());
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10001", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // weixin: copies the id and opens WeChat, only when it is installed
        client.shouldOverrideUrlLoading(web, "weixin:kf_wx");
        // With no activity registered for com.tencent.mm, the first weixin link starts nothing.
        // The lines below register a MAIN/LAUNCHER activity so the second attempt can resolve a
        // launch intent.
        assertNull(started.getNextStartedActivity());
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName main = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        client.shouldOverrideUrlLoading(web, "weixin:kf_wx");
        assertEquals("com.tencent.mm", started.getNextStartedActivity().getComponent().getPackageName());
        assertEquals("kf_wx", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // weixin:// pay links need an app that takes them
        client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1");
        assertNull(started.getNextStartedActivity());
        assertEquals("没有找到可用的应用...", ShadowToast.getTextOfLatestToast());

        // An unknown scheme is passed on unchanged as ACTION_VIEW, and Robolectric records it as
        // started even without a handler.
        client.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=1");
        Intent other = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("alipays://platformapi/startapp?appId=1", other.getDataString());
    }

    @Test
    public void phoneAndMailLinksWithoutAnAppShowAToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // checkActivities(true) makes startActivity throw when no activity resolves the intent,
        // which drives the client into its toast fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView web = new WebView(activity);
        SdkWebViewClient client = new SdkWebViewClient(activity, null);
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:4000001234"));
        assertEquals("无法打开应用！！", ShadowToast.getTextOfLatestToast());
        // Toasts are cleared first so the mailto assertion cannot pass on the toast left by the
        // tel link.
        ShadowToast.reset();
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:kf@example.com"));
        assertEquals("无法打开应用！！", ShadowToast.getTextOfLatestToast());
    }
}
