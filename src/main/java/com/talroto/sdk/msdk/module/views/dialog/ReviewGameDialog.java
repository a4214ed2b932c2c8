package com.talroto.sdk.msdk.module.views.dialog;

import android.content.Context;

/**
 * Review-the-game popup; without showCloseBtn() only the page can close it.
 */
public class ReviewGameDialog extends CustomerDialog {

    public ReviewGameDialog(Context context) {
        super(context, false);
    }

    /**
     * The flag is read only in onCreateView, so call this before the view is built.
     */
    public void showCloseBtn() {
        showCloseBtn = true;
    }
}
