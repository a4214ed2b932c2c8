/*
 * Drives the floating button and its user-centre dialog against the StandInServer started in
 * setUp. Before each test, setUp initialises SIMGame and turns the float switch on. It also stores
 * a new token, replaces the FloatViewManager singleton and shows the button. The first test checks
 * the red-dot icon, snapping to an edge with the saved position, link routing in the centre's
 * WebView, and closing. The second calls the page's JavaScript bridge methods directly and checks
 * each side effect: stored password, clipboard, toast, download, dialogs, file-chooser result and
 * the return to the game's login.
 */
package com.talroto.sdk.gamesdk.module.floatView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talroto.sdk.gamesdk.api.SIMGame;
import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.msdk.Config;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.module.views.SDKCommonWebViewDialog;
import com.talroto.sdk.msdk.module.views.SDKConfirmDialog;
import com.talroto.sdk.msdk.utils.AccountTools;
import com.talroto.sdk.msdk.utils.ZipString;
import com.talroto.sdk.testing.Answered;
import com.talroto.sdk.testing.StandIn;
import com.talroto.stub.server.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class FloatViewManagerTest {
    private StandInServer server;
    private Activity activity;
    private FloatViewManager floatView;

    @Before
    public void setUp() {
        server = StandIn.server();
        activity = StandIn.activity();
        ApiUrl.setTalroToServer(Config.WK_URL);
        SDKDataConfig.putAppId(activity, "1001");
        Answered init = new Answered();
        SIMGame.getInstance().init(activity, init);
        // Blocks until the init listener has been answered, so every later step sees a finished
        // init.
        StandIn.await(init::done);
        // Set after init has completed, so this is the value in effect when show() runs.
        FTGameSDKConstant.isShowFloatView = "1";
        // The nanoTime suffix gives each run a distinct token.
        LoginDataConfig.setWKLoginToken(activity, "wk-" + System.nanoTime());
        // FloatButton.fresh clears the static manager and window manager, so the button is
        // attached to this test's activity rather than to one left over from an earlier test.
        floatView = FloatButton.fresh();
        floatView.show(activity);
    }

    private static void idle(long ms) {
        // Advances the paused main looper by the given time, running posted and delayed work due
        // in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Events go straight to the button view, with the down time and event time at the same
        // instant.
        floatView.floatView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private int drawable(String name) {
        // Looks the drawable up by name. getIdentifier returns 0 when no such resource exists.
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

    private FloatDialog2023 openUserCentre() {
        // A down and an up at the same point with no move counts as a tap. After 300 ms of looper
        // time, the dialog it opened is the latest shown one.
        touch(MotionEvent.ACTION_DOWN, 10, 200);
        touch(MotionEvent.ACTION_UP, 10, 200);
        idle(300);
        return (FloatDialog2023) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theButtonShowsTheRedDotSnapsToAnEdgeAndOpensTheUserCentre() {
        idle(0);
        assertTrue(FloatButton.shown());
        // The icon can change after show(), so the check polls, advancing the looper 100 ms per
        // try, until the image comes from sim_float_button_icon_tips_l.
        StandIn.await(() -> {
            idle(100);
            return shadowOf(floatView.floatView.getDrawable()).getCreatedFromResId() == drawable("sim_float_button_icon_tips_l");
        });

        // Drags from x=10 to x=250 and releases. After 200 ms the window x equals screenWidth,
        // which is the right edge.
        touch(MotionEvent.ACTION_DOWN, 10, 200);
        touch(MotionEvent.ACTION_MOVE, 250, 300);
        touch(MotionEvent.ACTION_UP, 250, 300);
        idle(200);
        assertEquals(floatView.screenWidth, floatView.wmParams.x);
        // The x saved in the activity's private preferences is expected to lie beyond screenWidth,
        // unlike the window x, which equals it.
        assertTrue(activity.getPreferences(Context.MODE_PRIVATE).getFloat("x", 0) > floatView.screenWidth);

        FloatDialog2023 centre = openUserCentre();
        assertTrue(centre.isShowing());
        WebView page = (WebView) centre.findById("fw_content");
        Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
        // The page URL is the windows URL plus a query string; the other test reads its
        // access_token parameter.
        assertTrue(url.toString().startsWith(ApiUrl.FTSDK_WINDOWS_URL + "?"));
        // a link off the user centre's server opens outside, not in the page with the bridge
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://other.example/news");
        // The last loaded URL is unchanged and an outside activity receives the link, so the
        // off-server page is not loaded into the WebView that carries the bridge.
        assertEquals(url.toString(), shadowOf(page).getLastLoadedUrl());
        assertEquals("https://other.example/news", shadowOf(activity).getNextStartedActivity().getDataString());
        // A URL on the StandInServer host does load inside the page.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.url("/account/v1/kf"));
        assertEquals(server.url("/account/v1/kf"), shadowOf(page).getLastLoadedUrl());
        centre.findById("sim_fw_over_layout").performClick();
        assertFalse(centre.isShowing());

        floatView.dismiss();
        // idle(0) runs removal work queued on the main looper before shown() is checked.
        idle(0);
        assertFalse(FloatButton.shown());
    }

    @Test
    public void theUserCentreBridgeDoesWhatThePageAsks() throws Exception {
        // an own-account player: registered on the account server, then logged in at the channel
        HttpManager http = new HttpManager(activity);
        // The remainder keeps the suffix to at most six digits while still varying between runs.
        String name = "centre" + System.nanoTime() % 1000000;
        // Registers through HttpManager and keeps the access_token from the answer's data JSON.
        String accountToken = new JSONObject(StandIn.answer(cb -> http.regAccountReauest(name, "old123", cb)).getData()).getString("access_token");
        // Points the channel login URL at the server, so mLogin exchanges the account token for a
        // channel token, which is then stored as the login token.
        ApiUrl.SDK_LOGIN_VAREFY_TOKEN = server.url("/channel/v1/channel_login");
        String cch = new JSONObject().put("access_token", accountToken).toString();
        LoginDataConfig.setLoginToken(activity, new JSONObject(StandIn.answer(cb -> http.mLogin(cch, cb)).getData()).getString("access_token"));

        FloatDialog2023 centre = openUserCentre();
        WebView page = (WebView) centre.findById("fw_content");
        // This is the object the page reaches as androidUtils. Its methods are called here just as
        // the page would call them.
        FloatDialog2023.JsObj bridge = (FloatDialog2023.JsObj) shadowOf(page).getJavascriptInterface("androidUtils");
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        // 修改密码: the page changes it on the account server with its token, then calls the bridge
        LoginDataConfig.setAccountUname(activity, name);
        LoginDataConfig.setLoginUname(activity, "u1");
        // The token the page received in its URL query changes the password on the server first;
        // only then is the bridge told.
        String token = Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("access_token");
        RequestBody form = new FormBody.Builder().add("access_token", token).add("pwd", "n3wpass").build();
        String changed = new OkHttpClient().newCall(new Request.Builder().url(server.url("/account/v1/change_pwd")).post(form).build())
                .execute().body().string();
        assertEquals(200, new JSONObject(changed).getInt("code"));
        // changePassword stores the new password in zipped form in LoginDataConfig and also
        // updates the last saved account. The login with the stored value confirms that the server
        // accepts it.
        bridge.changePassword("n3wpass");
        String saved = ZipString.zipString2Json(LoginDataConfig.getAccountPwd(activity));
        assertEquals("n3wpass", saved);
        List<UserInfoBean> accounts = new AccountTools(activity).getAccountsFromFile(activity);
        assertEquals("n3wpass", accounts.get(accounts.size() - 1).getPwd());
        assertEquals(200, StandIn.answer(cb -> http.loginReauest(name, saved, cb, false)).getCode());

        bridge.copyGiftCode("GIFT1");
        // idle(0) runs work queued on the main looper before the clipboard and toast are read.
        idle(0);
        assertEquals("GIFT1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("礼包码复制成功", ShadowToast.getTextOfLatestToast());

        bridge.sharedGame("https://game.example/d", 1, "好游戏");
        idle(0);
        assertEquals("https://game.example/d", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // External storage is reported as mounted before the download is requested.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String apk = server.url("/account/download/game.apk");
        bridge.downGameApk(apk, "game.apk");
        idle(0);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Waits until exactly one request is recorded, then reads its URI back through a query
        // cursor.
        StandIn.await(() -> shadowOf(downloads).getRequestCount() == 1);
        Cursor queued = downloads.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        assertEquals(apk, queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));

        // The agreement URL is a static in SDKConstant, pointed at the server for this call.
        SDKConstant.userUrl = server.url("/channel/agreement/user.html");
        bridge.openUserAgreement();
        idle(20);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SDKCommonWebViewDialog);
        ShadowDialog.getLatestDialog().dismiss();
        String kf = server.url("/account/v1/kf");
        // The kf URL passed in is loaded unchanged into the sim_webview_notice view.
        bridge.openOnlineKf(kf);
        idle(20);
        SDKCommonWebViewDialog kfPage = (SDKCommonWebViewDialog) ShadowDialog.getLatestDialog();
        assertEquals(kf, shadowOf((WebView) kfPage.findById("sim_webview_notice")).getLastLoadedUrl());
        kfPage.dismiss();

        // a file picked for the page comes back through onActivityResult
        Uri[][] picked = {null};
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        chrome.onShowFileChooser(page, (ValueCallback<Uri[]>) value -> picked[0] = value, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        });
        // The chooser is started for a result. Its request code is what onActivityResult must
        // receive to deliver the Uri to the waiting callback.
        int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        Uri image = Uri.parse("content://media/external/images/1");
        // The result goes to FloatViewManager.onActivityResult, which hands the data Uri to the
        // page's pending callback as a one-element array.
        floatView.onActivityResult(activity, requestCode, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, picked[0][0]);

        // change account: asks first, then goes back to the game's login
        Answered backToLogin = new Answered();
        SIMGame.getInstance().setBackToGameLoginListener(backToLogin);
        // changeAccountBtn first shows a confirm dialog. Confirming closes the centre and answers
        // the back-to-login listener.
        bridge.changeAccountBtn();
        ((SDKConfirmDialog) ShadowDialog.getLatestDialog()).findById("confirm").performClick();
        idle(20);
        assertNotNull(backToLogin.data);
        assertFalse(centre.isShowing());
    }
}
