package com.talroto.sdk.oaid;

/**
 * the base class of setting oaid
 *
 */
public abstract class BaseOaid implements IBaseOaid {
    /**
     * Set before getDeviceIds is called so the asynchronous result can be delivered.
     */
    protected OaidListener mListener;

    public void setOaidListener(OaidListener listener) {
        mListener = listener;
    }

}
