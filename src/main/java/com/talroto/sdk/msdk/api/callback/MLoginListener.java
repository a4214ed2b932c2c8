package com.talroto.sdk.msdk.api.callback;

/**
 * Receives the login answer's data and its decoded uinfo after a channel login.
 */
public interface MLoginListener {
    /**
     * Both values arrive as text; the receiver parses any JSON itself.
     */
    void data(String responseData, String decodedUinfo);
}
