/*
 * Single-method callback that callers implement to receive onDismiss.
 */
package com.talroto.sdk.msdk.module.views.base;

public interface OnPageListener {
    void onDismiss();
}
