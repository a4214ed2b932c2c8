package com.talroto.sdk.msdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.module.views.SDKCommonWebViewDialog;
import com.talroto.sdk.msdk.module.views.base.GeneralJsInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MSDKManagerTest {

    private Activity activity;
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

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private View view(Dialog dialog, String name) {
        return dialog.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmDialogAnswersItsButtonsAndCancel() {
        MSDKManager.showComfirmDialog(activity, null, "下次再说", "要前往客服吗？", true, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("要前往客服吗？", ((TextView) view(dialog, "message")).getText().toString());
        assertEquals("确定", ((Button) view(dialog, "confirm")).getText().toString());
        assertEquals("下次再说", ((Button) view(dialog, "cancel")).getText().toString());
        view(dialog, "confirm").performClick();
        assertFalse(dialog.isShowing());

        MSDKManager.showComfirmDialog(activity, "好", "不", "?", true, listener);
        view(ShadowDialog.getLatestDialog(), "cancel").performClick();
        MSDKManager.showComfirmDialog(activity, "好", "不", "?", true, listener);
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertEquals(List.of("success", "-1:cancel", "-1:cancel"), results);
    }

    @Test
    public void webDialogGoesBackInThePageHistoryBeforeClosing() {
        MSDKManager.showWebDialog(activity, "用户协议", "");
        assertNull(ShadowDialog.getLatestDialog());

        MSDKManager.showWebDialog(activity, "用户协议", "http://localhost/user.html");
        SDKCommonWebViewDialog dialog = (SDKCommonWebViewDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用户协议", ((TextView) view(dialog, "xy_text_notice_title")).getText().toString());
        ShadowWebView web = shadowOf((android.webkit.WebView) view(dialog, "sim_webview_notice"));
        assertEquals("http://localhost/user.html", web.getLastLoadedUrl());

        web.setCanGoBack(true);
        dialog.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(dialog.isShowing());
        web.setCanGoBack(false);
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());

        MSDKManager.showWebDialog(activity, null, "http://localhost/policy.html");
        dialog = (SDKCommonWebViewDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, view(dialog, "xy_layout_webview_title").getVisibility());
        view(dialog, "xy_img_notice_close").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noticeCustomerAndReviewPopupsShowTheirPageAndClose() throws Exception {
        MSDKManager.showNoticeDialog(activity, "http://localhost/notice.html", false);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("http://localhost/notice.html", shadowOf((android.webkit.WebView) view(notice, "sim_webview_notice")).getLastLoadedUrl());
        assertEquals(View.VISIBLE, view(notice, "xy_img_notice_close").getVisibility());
        notice.onBackPressed();
        assertTrue(notice.isShowing());
        view(notice, "xy_img_notice_close").performClick();
        assertFalse(notice.isShowing());

        Dialog customer = MSDKManager.showCustomerNoticeDialog(activity, "http://localhost/kf.html", false);
        assertEquals(View.GONE, view(customer, "xy_img_notice_close").getVisibility());
        customer.onBackPressed();
        assertFalse(customer.isShowing());

        MSDKManager.showReviewGame(activity, "http://localhost/review.html", false);
        Dialog review = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, view(review, "xy_img_notice_close").getVisibility());
        ShadowWebView web = shadowOf((android.webkit.WebView) view(review, "sim_webview_notice"));
        ((GeneralJsInterface) web.getJavascriptInterface("talrotoSDK")).enClose();
        idle();
        assertFalse(review.isShowing());

        MSDKManager.showReviewGame(activity, "http://localhost/review.html", true);
        assertEquals(View.VISIBLE, view(ShadowDialog.getLatestDialog(), "xy_img_notice_close").getVisibility());
    }
}
