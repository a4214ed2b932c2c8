package com.talroto.sdk.msdk.module.views.dialog;

import android.content.Context;

/**
 * Notice popup of the init answer, with its close button.
 */
public class SDKNoticeDialog extends CustomerDialog {

    public SDKNoticeDialog(Context context) {
        // Always passes true, so this popup always shows its close button.
        super(context, true);
    }
}
