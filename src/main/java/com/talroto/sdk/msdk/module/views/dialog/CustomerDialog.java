package com.talroto.sdk.msdk.module.views.dialog;

import android.content.Context;
import android.view.View;

import com.talroto.sdk.msdk.module.views.SDKCommonWebViewDialog;

/**
 * Web popup without a title; its close button shows only when asked for, otherwise the page closes
 * it (talrotoSDK.enClose) or, if cancelable, the back key.
 */
public class CustomerDialog extends SDKCommonWebViewDialog {

    protected boolean showCloseBtn;

    public CustomerDialog(Context context) {
        // Shows the close button unless a subclass passes false.
        this(context, true);
    }

    public CustomerDialog(Context context, boolean showCloseBtn) {
        super(context);
        this.showCloseBtn = showCloseBtn;
    }

    @Override
    protected void onCreateView(View view) {
        // The base view must be built first, or the close button would not exist yet; its id is
        // looked up by name.
        super.onCreateView(view);
        findById("xy_img_notice_close").setVisibility(showCloseBtn ? View.VISIBLE : View.GONE);
    }
}
