/*
 * Wraps SharePrefController with a setter and often a getter per field, all in the prefs file
 * named by SDKConstant.FT_PREFS and keyed by SDKConstant names, except the WK token, whose key is
 * local. A value is read back only through the getter with the same key; setIsLogin, setLoginUid
 * and setLoginUtype have no getter here.
 */
package com.talroto.sdk.msdk.model.login;

import android.content.Context;

import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.utils.SharePrefController;

/**
 * The logged-in user's data in "simgame_prefs"; string getters give "" when unset.
 */
public class LoginDataConfig extends SharePrefController {
    /**
     * A second login token kept apart from SDKConstant.LOGIN_TOKEN; FTHttpUtils sends this one
     * with pay urls and the other with uinfo urls.
     */
    private static final String WK_LOGIN_TOKEN = "wk_login_token";

    public static void setIsLogin(Context c, boolean isLogin) {
        // LoginManager.changeAccount sets this false and stores "" as the WK token when the
        // account is changed.
        putBooleanData(SDKConstant.FT_PREFS, c, SDKConstant.USER_ISLOGIN, isLogin);
    }

    public static void setLoginToken(Context c, String token) {
        putStringData(SDKConstant.FT_PREFS, c, SDKConstant.LOGIN_TOKEN, token);
    }

    public static String getLoginToken(Context c) {
        return getStringData(SDKConstant.FT_PREFS, c, SDKConstant.LOGIN_TOKEN, "");
    }

    /**
     * Storing "" makes getWkLoginToken return the same "" as when never set, so a cleared token
     * and a missing one look alike.
     */
    public static void setWKLoginToken(Context c, String token) {
        putStringData(SDKConstant.FT_PREFS, c, WK_LOGIN_TOKEN, token);
    }

    public static String getWkLoginToken(Context c) {
        return getStringData(SDKConstant.FT_PREFS, c, WK_LOGIN_TOKEN, "");
    }

    public static void setLoginUid(Context c, String uid) {
        putStringData(SDKConstant.FT_PREFS, c, SDKConstant.LOGIN_USERID, uid);
    }

    public static void setLoginUname(Context c, String uname) {
        putStringData(SDKConstant.FT_PREFS, c, SDKConstant.LOGIN_USERNAME, uname);
    }

    public static String getLoginUname(Context c) {
        return getStringData(SDKConstant.FT_PREFS, c, SDKConstant.LOGIN_USERNAME, "");
    }

    public static void setLoginUtype(Context c, String utype) {
        putStringData(SDKConstant.FT_PREFS, c, SDKConstant.LOGIN_UTYPE, utype);
    }

    public static void setLoginUinfo(Context c, String uinfo) {
        putStringData(SDKConstant.FT_PREFS, c, SDKConstant.LOGIN_UINFO, uinfo);
    }

    public static String getLoginUinfo(Context c) {
        return getStringData(SDKConstant.FT_PREFS, c, SDKConstant.LOGIN_UINFO, "");
    }

    public static void setAccountUname(Context c, String uname) {
        putStringData(SDKConstant.FT_PREFS, c, SDKConstant.USER_ACCOUNTNAME, uname);
    }

    public static String getAccountUname(Context c) {
        return getStringData(SDKConstant.FT_PREFS, c, SDKConstant.USER_ACCOUNTNAME, "");
    }

    /**
     * Kept as given; getAccountPwd returns the exact text stored.
     */
    public static void setAccountPwd(Context c, String pwd) {
        putStringData(SDKConstant.FT_PREFS, c, SDKConstant.USER_PASSWORD, pwd);
    }

    public static String getAccountPwd(Context c) {
        return getStringData(SDKConstant.FT_PREFS, c, SDKConstant.USER_PASSWORD, "");
    }
}
