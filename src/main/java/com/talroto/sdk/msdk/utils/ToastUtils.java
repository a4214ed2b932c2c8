/*
 * Shows toasts through one shared Toast built from the application context, so a new message
 * replaces the visible one.
 */
package com.talroto.sdk.msdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	public static Toast mToast;

	public static void showToast(Context ctx, String words) {
		
		if (mToast == null) {
			mToast = Toast.makeText(ctx.getApplicationContext(), words, Toast.LENGTH_SHORT);
		} else {
			// A reused toast keeps the duration it was created with, so calling the other method
			// does not change it.
			mToast.setText(words);
		}
		mToast.show();
	}

	public static void showToastLongTime(Context ctx, String words) {

		if (mToast == null) {
			mToast = Toast.makeText(ctx.getApplicationContext(), words, Toast.LENGTH_LONG);
		} else {
			mToast.setText(words);
		}
		mToast.show();
	}
}
