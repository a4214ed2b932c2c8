package com.talroto.sdk.oaid;

/**
 * The result interface about setting oaid
 *
 */
public interface OaidListener {
    /**
     * Called with empty strings when the ids cannot be obtained.
     */
    void OnIdsAvalid(String oaid, String vaid, String aaid);
}
