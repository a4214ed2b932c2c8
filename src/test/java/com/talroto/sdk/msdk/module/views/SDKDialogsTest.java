package com.talroto.sdk.msdk.module.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.TextView;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKDialogsTest {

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

    @Test
    public void privacyPolicyLinksItsAgreementsAndAgreeGoesOn() {
        SDKConstant.policyTips = "感谢您信任并使用本游戏";
        SDKConstant.userUrl = "http://localhost/user.html";
        SDKPrivacyPolicyDialog dialog = new SDKPrivacyPolicyDialog(activity, listener);
        dialog.show();
        assertEquals("感谢您信任并使用本游戏", ((TextView) view(dialog, "wk_policy_main_tv")).getText().toString());
        Spanned content = (Spanned) ((TextView) view(dialog, "wk_policy_content_tv")).getText();
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        ClickableSpan user = content.toString().indexOf("《用户服务协议》") == content.getSpanStart(links[0]) ? links[0] : links[1];
        user.onClick(view(dialog, "wk_policy_content_tv"));
        Dialog web = ShadowDialog.getLatestDialog();
        assertTrue(web instanceof SDKCommonWebViewDialog);
        assertEquals("用户协议", ((TextView) view(web, "xy_text_notice_title")).getText().toString());
        web.dismiss();

        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        view(dialog, "wk_policy_confirm").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("success"), results);
    }

    @Test
    public void refusingThePrivacyPolicyExits() {
        SDKPrivacyPolicyDialog dialog = new SDKPrivacyPolicyDialog(activity, listener);
        dialog.show();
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
            view(dialog, "wk_policy_cancel").performClick();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals("您需要同意用户隐私政策才能使用本产品", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }

    @Test
    public void splashShowsThePortraitOrLandscapeImageForThreeSeconds() {
        int[] dismissed = {0};
        SDKSplashDialog splash = new SDKSplashDialog(activity);
        splash.setPageListener(() -> dismissed[0]++);
        splash.show();
        View root = ((android.view.ViewGroup) splash.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getResources().getIdentifier("sdk_splash_port", "drawable", activity.getPackageName()),
                shadowOf(root.getBackground()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(splash.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(splash.isShowing());
        assertEquals(1, dismissed[0]);

        RuntimeEnvironment.setQualifiers("+land");
        splash = new SDKSplashDialog(activity);
        splash.show();
        root = ((android.view.ViewGroup) splash.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getResources().getIdentifier("sdk_splash_land", "drawable", activity.getPackageName()),
                shadowOf(root.getBackground()).getCreatedFromResId());
    }
}
