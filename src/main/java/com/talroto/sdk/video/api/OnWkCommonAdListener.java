/*
 * Lists the callbacks shared by every ad format's listener, including onReportIaa for reporting an
 * ad id.
 */
package com.talroto.sdk.video.api;

import android.content.Context;

public interface OnWkCommonAdListener {
    void onAdShow();

    void onAdClick();

    void onReportIaa(Context context, String iaa_ad_id);

    void onAdFailed(int code, String error);

    void onAdClose();

}
