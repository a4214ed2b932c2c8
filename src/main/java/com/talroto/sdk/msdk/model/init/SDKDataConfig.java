/*
 * Reads and writes the SDK's persisted identifiers and flags through the static helpers inherited
 * from SharePrefController. Almost every value lives in one preference file named "simgame_prefs",
 * each under its own fixed key, so a put and its matching get must use the same key string. Role
 * VIP data is the exception: it is kept in a separate file for each role, named from the role id.
 * String getters fall back to an empty string when nothing is stored, except for login data and
 * permission timestamps, which fall back to "0".
 */
package com.talroto.sdk.msdk.model.init;

import android.content.Context;

import com.talroto.sdk.msdk.utils.ChannelUtils;
import com.talroto.sdk.msdk.utils.SharePrefController;

public class SDKDataConfig extends SharePrefController {

    public static void putAppKey(Context cxt, String appkey) {
        putStringData("simgame_prefs", cxt, "appkey", appkey);
    }

    public static String getAppKey(Context cxt) {
        return getStringData("simgame_prefs", cxt, "appkey", "");
    }


    public static void putAppId(Context cxt, String appid) {
        putStringData("simgame_prefs", cxt, "appid", appid);
    }

    public static String getAppID(Context cxt) {
        return getStringData("simgame_prefs", cxt, "appid", "");
    }

    public static void putCCHID(Context cxt, String cchid) {
        putStringData("simgame_prefs", cxt, "cchid", cchid);
    }

    public static String getCCHID(Context cxt) {
        return getStringData("simgame_prefs", cxt, "cchid", "");
    }

    public static void putMDID(Context cxt, String mdid) {
        putStringData("simgame_prefs", cxt, "mdid", mdid);
        // The reset follows the write on every call, even when the stored value is unchanged.
        ChannelUtils.resetChannel();
    }

    public static String getMDID(Context cxt) {
        return getStringData("simgame_prefs", cxt, "mdid", "");
    }

    public static void putAPPCCHID(Context cxt, String appcchid) {
        putStringData("simgame_prefs", cxt, "app_cch_id", appcchid);
    }

    public static String getAPPCCHID(Context cxt) {
        return getStringData("simgame_prefs", cxt, "app_cch_id", "");
    }

    public static void putOAID(Context cxt, String oaid) {
        putStringData("simgame_prefs", cxt, "oaid", oaid);
    }

    public static String getOAID(Context cxt) {
        return getStringData("simgame_prefs", cxt, "oaid", "");
    }

    /**
     * Stores the device id under key "dev", separate from the MAC stored under "device_mac".
     */
    public static void putDeviceID(Context cxt, String deviceId) {
        putStringData("simgame_prefs", cxt, "dev", deviceId);
    }

    public static String getDeviceID(Context cxt) {
        return getStringData("simgame_prefs", cxt, "dev", "");
    }

    public static void putDeviceMac(Context cxt, String mac) {
        putStringData("simgame_prefs", cxt, "device_mac", mac);
    }

    public static String getDeviceMac(Context cxt) {
        return getStringData("simgame_prefs", cxt, "device_mac", "");
    }

    public static void putDeviceIMEI(Context cxt, String imei) {
        putStringData("simgame_prefs", cxt, "device_imei", imei);
    }

    public static String getDeviceIMEI(Context cxt) {
        return getStringData("simgame_prefs", cxt, "device_imei", "");
    }

    public static void setCdata(Context c, String cdata) {
        putStringData("simgame_prefs", c, "login_cdata", cdata);
    }

    public static String getCdata(Context c) {
        return getStringData("simgame_prefs", c, "login_cdata", "0");
    }

    public static void setUA(Context c, String ua) {
        putStringData("simgame_prefs", c, "user_agent", ua);
    }

    public static String getUA(Context c) {
        return getStringData("simgame_prefs", c, "user_agent", "");
    }


    public static void setIsPolicy(Context c, boolean b) {
        putBooleanData("simgame_prefs", c, "isPolicy", b);
    }

    /**
     * Returns false until setIsPolicy has stored a value.
     */
    public static boolean getIsPolicy(Context c) {
        return getBooleanData("simgame_prefs", c, "isPolicy", false);
    }

    public static void setIsShowPopupGame(Context c, boolean flag) {
        putBooleanData("simgame_prefs", c, "isShowPopupGame", flag);
    }

    /**
     * Reads the same "isShowPopupGame" key that setIsShowPopupGame writes, although the method
     * name is spelled differently.
     */
    public static boolean getIsShowPopouGame(Context c) {
        return getBooleanData("simgame_prefs", c, "isShowPopupGame", false);
    }

    /**
     * The key is built per permission, so "CAMERA" gives "lastPermissionTimestamp_CAMERA". The
     * value is a string of epoch milliseconds, or "0" if nothing was recorded, and callers must
     * parse it as a long.
     */
    public static String getLastPermissionTimestamp(Context c, String permission) {
        return getStringData("simgame_prefs", c, "lastPermissionTimestamp_" + permission, "0");
    }

    public static void setLastPermissionTimestamp(Context c, String permission) {
        // Takes no time argument and always stores the current System.currentTimeMillis(), so each
        // call records the moment it runs.
        putStringData("simgame_prefs", c, "lastPermissionTimestamp_" + permission, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * The role id selects the preference file while the key stays fixed, so each role keeps
     * exactly one entry; role "1001" writes to file "1001_vip_data".
     */
    public static void setRoleVipsData(Context c, String roleId, String data) {
        putStringData(roleId + "_vip_data", c, "role_vips_show_data", data);
    }

    public static String getRoleVipsData(Context c, String roleId) {
        return getStringData(roleId + "_vip_data", c, "role_vips_show_data", "");
    }

}
