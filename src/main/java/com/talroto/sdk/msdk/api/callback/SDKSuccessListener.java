/*
 * Adapter whose onFail does nothing, so subclasses supply only onSuccess.
 */
package com.talroto.sdk.msdk.api.callback;

public abstract class SDKSuccessListener implements SDKResultListener {
	@Override
	public void onFail(int code, String msg) {

	}

}
