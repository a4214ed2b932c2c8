package com.talroto.sdk.msdk;

/**
 * The SDK's two server addresses: the channel server (SDK_HOST) and the account server
 * (SDK_ML_HOST). They point at this machine; the stand-in server (stubs/) or a test may set them.
 */
public class Config {
    /**
     * Not final, so they can be reassigned at run time.
     */
    public static String URL = "http://127.0.0.1:8360/channel";
    public static String WK_URL = "http://127.0.0.1:8360/account";
}
