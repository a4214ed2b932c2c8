/*
 * Exercises the dialogs that MSDKManager and the views package show: confirm, web page, notice,
 * customer, review, privacy policy, splash and update. Each test finds the dialog through
 * ShadowDialog.getLatestDialog() and reaches its views by resource id name. It clicks buttons,
 * presses back or calls the page's JS bridge, then checks what shows and what the listener
 * recorded. The listener writes "success" or "code:msg" into one list, which each test compares
 * whole, so the order and count of answers matter.
 */
package com.talroto.sdk.msdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.module.views.SDKPrivacyPolicyDialog;
import com.talroto.sdk.msdk.module.views.SDKSplashDialog;
import com.talroto.sdk.msdk.module.views.base.GeneralJsInterface;
import com.talroto.sdk.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MSDKManagerTest {

    /**
     * Fresh per test instance, since JUnit builds a new object for each test.
     */
    private final Activity activity = StandIn.activity();
    private final List<String> results = new ArrayList<>();
    private final SDKResultListener listener = new SDKResultListener() {
        @Override
        public void onSuccess(Bundle bundle) {
            results.add("success");
        }

        @Override
        public void onFail(int code, String msg) {
            results.add(code + ":" + msg);
        }
    };

    private View view(Dialog dialog, String name) {
        return dialog.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private String text(Dialog dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }

    private ShadowWebView web(Dialog dialog) {
        return shadowOf((WebView) view(dialog, "sim_webview_notice"));
    }

    @Test
    public void confirmDialogAnswersItsButtonsAndCancel() {
        // A null confirm text falls back to the default label asserted here. Confirm answers
        // success and closes. The cancel button and a direct cancel() both answer -1 with
        // "cancel"; the looper idle runs the cancel message that cancel() posts.
        MSDKManager.showComfirmDialog(activity, null, "下次再说", "要前往客服吗？", true, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("要前往客服吗？|确定|下次再说", text(dialog, "message") + "|" + text(dialog, "confirm") + "|" + text(dialog, "cancel"));
        view(dialog, "confirm").performClick();
        assertFalse(dialog.isShowing());
        MSDKManager.showComfirmDialog(activity, "好", "不", "?", true, listener);
        view(ShadowDialog.getLatestDialog(), "cancel").performClick();
        MSDKManager.showComfirmDialog(activity, "好", "不", "?", true, listener);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("success", "-1:cancel", "-1:cancel"), results);
    }

    @Test
    public void webDialogGoesBackInThePageHistoryBeforeClosing() {
        // An empty URL shows no dialog, so the latest dialog is still null in this fresh test.
        MSDKManager.showWebDialog(activity, "用户协议", "");
        assertNull(ShadowDialog.getLatestDialog());
        MSDKManager.showWebDialog(activity, "用户协议", "http://localhost/user.html");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("用户协议", text(dialog, "xy_text_notice_title"));
        ShadowWebView web = web(dialog);
        assertEquals("http://localhost/user.html", web.getLastLoadedUrl());
        // While the page can go back, back steps through the WebView history and the dialog stays.
        // Once it can't, back closes the dialog.
        web.setCanGoBack(true);
        dialog.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(dialog.isShowing());
        web.setCanGoBack(false);
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());

        // A null title hides the title bar; the close icon still dismisses.
        MSDKManager.showWebDialog(activity, null, "http://localhost/policy.html");
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, view(dialog, "xy_layout_webview_title").getVisibility());
        view(dialog, "xy_img_notice_close").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noticeCustomerAndReviewPopupsShowTheirPageAndClose() {
        // With false, back does not close the notice and only the close icon does.
        MSDKManager.showNoticeDialog(activity, "http://localhost/notice.html", false);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("http://localhost/notice.html", web(notice).getLastLoadedUrl());
        notice.onBackPressed();
        assertTrue(notice.isShowing());
        view(notice, "xy_img_notice_close").performClick();
        assertFalse(notice.isShowing());

        // The customer dialog hides its close icon, so back closes it instead.
        Dialog customer = MSDKManager.showCustomerNoticeDialog(activity, "http://localhost/kf.html", false);
        assertEquals(View.GONE, view(customer, "xy_img_notice_close").getVisibility());
        customer.onBackPressed();
        assertFalse(customer.isShowing());

        // With false the close icon is hidden and only the page closes the dialog. enClose on the
        // "talrotoSDK" bridge takes effect after the looper idles; with true the icon shows.
        MSDKManager.showReviewGame(activity, "http://localhost/review.html", false);
        Dialog review = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, view(review, "xy_img_notice_close").getVisibility());
        ((GeneralJsInterface) web(review).getJavascriptInterface("talrotoSDK")).enClose();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(review.isShowing());
        MSDKManager.showReviewGame(activity, "http://localhost/review.html", true);
        assertEquals(View.VISIBLE, view(ShadowDialog.getLatestDialog(), "xy_img_notice_close").getVisibility());
    }

    @Test
    public void privacyPolicyLinksItsAgreementsAgreeGoesOnRefuseExits() {
        // Static tips and user URL that the dialog reads when shown.
        SDKConstant.policyTips = "感谢您信任并使用本游戏";
        SDKConstant.userUrl = "http://localhost/user.html";
        SDKPrivacyPolicyDialog dialog = new SDKPrivacyPolicyDialog(activity, listener);
        dialog.show();
        assertEquals("感谢您信任并使用本游戏", text(dialog, "wk_policy_main_tv"));
        Spanned content = (Spanned) ((TextView) view(dialog, "wk_policy_content_tv")).getText();
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Of the two clickable spans, picks the one starting where the first bracketed agreement
        // title starts; clicking it opens the user agreement web dialog.
        links[content.getSpanStart(links[0]) == content.toString().indexOf("《用户服务协议》") ? 0 : 1].onClick(null);
        Dialog web = ShadowDialog.getLatestDialog();
        assertEquals("用户协议", text(web, "xy_text_notice_title"));
        assertEquals("http://localhost/user.html", web(web).getLastLoadedUrl());
        web.dismiss();
        // Back is ignored; confirm closes the dialog and answers success once.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        view(dialog, "wk_policy_confirm").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("success"), results);

        new SDKPrivacyPolicyDialog(activity, listener).show();
        // The refuse button calls System.exit. This manager turns exit into a SecurityException
        // carrying the status, so the test survives it. checkPermission is empty so setting the
        // managers is allowed, and finally restores the old manager.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            view(ShadowDialog.getLatestDialog(), "wk_policy_cancel").performClick();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Refusing shows a toast and answers nothing, so results still hold only the earlier
        // success.
        assertEquals("您需要同意用户隐私政策才能使用本产品", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("success"), results);
    }

    /**
     * Returns the drawable resource id that the root view's background was built from.
     */
    private int splashImage(Dialog splash) {
        View root = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(root.getBackground()).getCreatedFromResId();
    }

    @Test
    public void splashShowsThePortraitOrLandscapeImageForThreeSeconds() {
        int[] dismissed = {0};
        SDKSplashDialog splash = new SDKSplashDialog(activity);
        splash.setPageListener(() -> dismissed[0]++);
        splash.show();
        assertEquals(activity.getResources().getIdentifier("sdk_splash_port", "drawable", activity.getPackageName()), splashImage(splash));
        // 2900 ms in, the splash still shows; 200 ms later, 3100 ms in all, it has closed and the
        // listener ran once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(splash.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(splash.isShowing());
        assertEquals(1, dismissed[0]);

        // The land qualifier makes the next splash pick the landscape image.
        RuntimeEnvironment.setQualifiers("+land");
        splash = new SDKSplashDialog(activity);
        splash.show();
        assertEquals(activity.getResources().getIdentifier("sdk_splash_land", "drawable", activity.getPackageName()), splashImage(splash));
    }

    @Test
    public void updatePromptDownloadsTheApkWithProgressPauseAndResumeThenInstallsIt() throws Exception {
        String apkUrl = StandIn.server().url("/channel/apk/game.apk");
        // Forced mode "1" hides hide_view and ignores back; mode "2" below allows hiding.
        MSDKManager.showUpdateDialog(activity, "1", "修复若干问题", apkUrl, "1.1");
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, view(forced, "hide_view").getVisibility());
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        forced.dismiss();

        MSDKManager.showUpdateDialog(activity, "2", "修复若干问题", apkUrl, "1.1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复若干问题", text(dialog, "update_notice"));
        Button button = (Button) view(dialog, "stop_start_btn");
        // The first click starts the download and changes the label, and the second pauses it. The
        // 400 ms sleep plus idle shows the label holds while paused. The third click resumes until
        // the install label shows.
        button.performClick();
        assertEquals("暂停", button.getText().toString());
        button.performClick();
        assertEquals("继续", button.getText().toString());
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("继续", button.getText().toString());
        button.performClick();
        StandIn.await(() -> "安装".equals(button.getText().toString()));
        assertEquals(100, ((ProgressBar) view(dialog, "progressbar")).getProgress());
        // Full progress with the size line, and the install intent opens the APK through the file
        // provider; hide_btn then closes the dialog.
        assertEquals("100%|0.3M/0.3M", text(dialog, "progress") + "|" + text(dialog, "update_size"));
        assertEquals("content://com.talroto.sdk.demo.fileProvider/external_files/game.apk",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        view(dialog, "hide_btn").performClick();
        assertFalse(dialog.isShowing());
    }
}
