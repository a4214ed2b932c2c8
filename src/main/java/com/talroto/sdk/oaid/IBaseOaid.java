package com.talroto.sdk.oaid;

import android.content.Context;

/**
 * the interface of setting oaid
 */
public  interface IBaseOaid {
    /**
     * Get device's oaid
     *
     * @param cxt
     */
    public void getDeviceIds(Context cxt);
}
