/*
 * Drives SIMGame.pay under Robolectric and checks how the pay dialog reports each way it can end.
 * The helper pay opens the dialog for a fixed order and keeps the dialog and its WebView in
 * fields. It returns the object registered on that page as the "payUtils" JavaScript bridge.
 * answered waits for the Answered callback and returns its code. Init must finish and a login
 * token must be stored before the first pay call, because the loaded URL is checked for that
 * token.
 */
package com.talroto.sdk.gamesdk.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talroto.sdk.gamesdk.api.SIMGame;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.msdk.Config;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.module.views.SDKConfirmDialog;
import com.talroto.sdk.testing.Answered;
import com.talroto.sdk.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayWebDialogTest {
    private Activity activity;
    private PayWebDialog dialog;
    private WebView page;

    /** SIMGame.pay of an order: the pay dialog and its page. */
    private PayWebDialog.JsObj pay(Answered answer) {
        MPayInfo order = new MPayInfo();
        order.setDoid("cp-7");
        order.setDmoney(6f);
        SIMGame.getInstance().pay(activity, order, answer);
        dialog = (PayWebDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The page is the first child of the first child of the dialog's content frame, so a
        // change to the dialog's layout makes these casts fail.
        page = (WebView) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Calling this object's methods from the test acts as the page's own script calling the
        // bridge.
        return (PayWebDialog.JsObj) shadowOf(page).getJavascriptInterface("payUtils");
    }

    private static int answered(Answered answer) {
        // Blocks until done() holds, so the code read next is the one the callback set.
        StandIn.await(answer::done);
        return answer.code;
    }

    @Test
    public void thePayPageGetsTheOrderAndItsBridgeAndTheBackKeyAnswer() {
        StandIn.server();
        activity = StandIn.activity();
        // The server address comes from Config.WK_URL and is set before init runs.
        ApiUrl.setTalroToServer(Config.WK_URL);
        SDKDataConfig.putAppId(activity, "1001");
        Answered init = new Answered();
        SIMGame.getInstance().init(activity, init);
        StandIn.await(init::done);
        assertNotNull(init.data);
        // The URL check below expects this token as access_token on the pay page.
        LoginDataConfig.setWKLoginToken(activity, "wk-token");

        Answered failed = new Answered();
        pay(failed).payFail();
        // This comes from the first pay page and is reused in the last case as the URL that fails
        // to load.
        Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertTrue(url.toString().startsWith(ApiUrl.FTSDK_PAY + "?"));
        assertEquals("cp-7", url.getQueryParameter("cp_order_no"));
        assertEquals("wk-token", url.getQueryParameter("access_token"));
        // payFail on the bridge reaches the caller as 208 and also closes the dialog.
        assertEquals(208, answered(failed));
        assertFalse(dialog.isShowing());

        Answered closed = new Answered();
        pay(closed).payClose();
        assertEquals(213, answered(closed));

        Answered cancelled = new Answered();
        pay(cancelled);
        // The back key does not close the pay dialog at once. It opens an SDKConfirmDialog, and
        // that dialog's confirm button ends the payment with 206.
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((SDKConfirmDialog) ShadowDialog.getLatestDialog()).findById("confirm").performClick();
        assertEquals(206, answered(cancelled));
        assertFalse(dialog.isShowing());

        Answered broken = new Answered();
        pay(broken);
        // A load error reported through the WebViewClient, here -2 with a DNS message, gives 208
        // like payFail and closes the dialog.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", url.toString());
        assertEquals(208, answered(broken));
        assertFalse(dialog.isShowing());
    }
}
