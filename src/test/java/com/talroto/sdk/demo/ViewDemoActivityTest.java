package com.talroto.sdk.demo;

import static com.talroto.sdk.demo.Launch.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talroto.sdk.msdk.module.views.SDKCommonWebViewDialog;
import com.talroto.sdk.msdk.module.views.dialog.CustomerDialog;
import com.talroto.sdk.msdk.module.views.dialog.ReviewGameDialog;
import com.talroto.sdk.msdk.module.views.dialog.SDKNoticeDialog;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewDemoActivityTest {

    /**
     * Valid only when the click shows its dialog before returning. Otherwise the previous latest
     * dialog is what gets checked.
     */
    private static Dialog opened(ViewDemoActivity screen, String button, Class<? extends Dialog> type) {
        click(screen, button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Compares exact classes, so a subclass of the expected dialog fails.
        assertEquals(type, dialog.getClass());
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static View view(Dialog dialog, String id) {
        return dialog.findViewById(LayoutUtil.getIdByName(id, "id", dialog.getContext()));
    }

    private static String page(Dialog dialog) {
        // All the web dialogs here share the WebView id sim_webview_notice. This reads the last
        // URL loaded into it.
        return shadowOf((WebView) view(dialog, "sim_webview_notice")).getLastLoadedUrl();
    }

    @Test
    public void eachButtonOpensItsDialog() {
        ViewDemoActivity screen = Launch.launcher(ViewDemoActivity.class);

        // Each dialog opened here stays open, so each check relies on the new dialog becoming the
        // latest one.
        assertEquals("http://h5.game-host.example/customer/shbh/index.html", page(opened(screen, "客服", CustomerDialog.class)));
        assertEquals("file:///android_asset/demo/notice.html", page(opened(screen, "公告", SDKNoticeDialog.class)));
        Dialog review = opened(screen, "评价", ReviewGameDialog.class);
        assertEquals("http://h5.game-host.example/h5game/hitplane/index.html", page(review));
        // The review dialog shows its own close button.
        assertEquals(View.VISIBLE, view(review, "xy_img_notice_close").getVisibility());
        Dialog policy = opened(screen, "协议网页", SDKCommonWebViewDialog.class);
        assertEquals("隐私协议", ((TextView) view(policy, "xy_text_notice_title")).getText().toString());
        assertEquals("https://channel.notice-host.example/v1/app/notice/44040/2", page(policy));
        Dialog loading = opened(screen, "加载框", ProgressDialog.class);
        // The loading dialog has no WebView, so its message text is checked instead.
        assertEquals("加载中...", ((TextView) view(loading, "message")).getText().toString());
    }
}
