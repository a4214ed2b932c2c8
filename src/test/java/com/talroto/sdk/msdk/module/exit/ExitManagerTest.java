/*
 * Opens the exit dialog twice on one Activity and clicks a different button each time:
 * sim_btn_exit_game first, then sim_btn_enter_bbs. Each click must close the dialog and report to
 * the listener. The exit button reports success, and the other button reports failure code -1 with
 * its message.
 */
package com.talroto.sdk.msdk.module.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExitManagerTest {

    @Test
    public void exitDialogExitsOrStays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        SDKResultListener listener = new SDKResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                results.add("exit");
            }

            @Override
            public void onFail(int code, String msg) {
                results.add(code + ":" + msg);
            }
        };
        // The order of this loop matters because the results are compared as an ordered list at
        // the end. The button ids are looked up by resource name, so the clicked views come from
        // the SDK's own layout.
        for (String button : new String[]{"sim_btn_exit_game", "sim_btn_enter_bbs"}) {
            ExitManager.getInstance().showExitDialog(activity, listener);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(activity.getResources().getIdentifier(button, "id", activity.getPackageName())).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of("exit", "-1:用户取消退出"), results);
    }
}
