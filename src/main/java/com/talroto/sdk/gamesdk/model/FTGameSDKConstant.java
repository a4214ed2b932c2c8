/*
 * Shared SDK settings. It holds cache directory paths, a limit for image loading, and mutable
 * static flags and strings (account state, support contact details and display switches) that
 * other modules read and overwrite at runtime.
 */
package com.talroto.sdk.gamesdk.model;

public class FTGameSDKConstant {

    public static final String APK_CACHE = "/simsdk/";
    /**
     * Resolves to "/simsdk/done/", a subfolder of APK_CACHE.
     */
    public static final String APK_DONE = APK_CACHE + "done/";
    public static final String BITMAP_CACHE = "/simsdk_bitmap/";
    public final static int POLL_MAX_LOADIMAGE_NUM = 8;

    /**
     * Mutable public statics, so any value here is whatever the last writer stored, not a fixed
     * default.
     */
    public static Boolean isPhoneBind = false;
    public static Boolean isCertificate = false;

    public static Boolean is_adult = false;
    public static Boolean minors_login = false;
    public static String keFuMessage = "";
    public static String keFuQQ = "";
    public static String keFuPhone = "";
    /**
     * Display switches are held as the strings "1" or "0" rather than booleans.
     */
    public static String isShowBindPhoneView = "1";
    public static String isShowFloatView = "1";
    public static String isShowCertView = "1";
    public static String isShowAutoLoginView = "1";
    public static String isShowFloatLogoutBt = "0";
    public static String isShowPureUI = "0";
    public static String userQQ = "";

    public static String registType = "1";
}
