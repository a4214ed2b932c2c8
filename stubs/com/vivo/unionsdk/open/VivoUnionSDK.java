// Stand-in for vivo's union SDK (sign-in and billing), the members the SDK calls. Login answers
// through the registered VivoAccountCallback with the account set by setAccount (none: the user
// cancels); a payment is unpaid unless the caller's own setNextPayPaid() pays the next one; exit
// asks in a dialog; role report, channel info, real-name info and privacy consent answer plainly.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK-stub";
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_UNPAID = -1;

    private static String appId;
    private static boolean privacyAgreed;
    private static VivoAccountCallback accountCallback;
    private static String accountName = "vivo_player", accountOpenId = "vivo_openid_10001";
    private static String loggedInOpenId;
    private static boolean nextPayPaid;
    private static VivoRoleInfo reportedRole;

    public static void initSdk(Context context, String vivoAppId, boolean debug) {
        Log.i(TAG, "initSdk appId=" + vivoAppId + " debug=" + debug);
        appId = vivoAppId;
        accountCallback = null;
        loggedInOpenId = null;
        nextPayPaid = false;
        reportedRole = null;
    }

    /** The account the next login answers with; a null name makes the user cancel the login. */
    public static void setAccount(String name, String openId) {
        accountName = name;
        accountOpenId = openId;
    }

    /** Only the caller's own call makes the next payment paid. */
    public static void setNextPayPaid() {
        nextPayPaid = true;
    }

    public static VivoRoleInfo getReportedRole() {
        return reportedRole;
    }

    public static boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    /** The user logs out or switches account in vivo's own UI. */
    public static void userLogout() {
        loggedInOpenId = null;
        if (accountCallback != null) {
            accountCallback.onVivoAccountLogout(0);
        }
    }

    public static void onPrivacyAgreed(Context context) {
        privacyAgreed = true;
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        callback.onReadResult("");
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (accountCallback == null) {
                Log.e(TAG, "login without a registered account callback");
                return;
            }
            if (appId == null || accountName == null) {
                Log.w(TAG, appId == null ? "login before initSdk" : "login cancelled");
                accountCallback.onVivoAccountLoginCancel();
                return;
            }
            loggedInOpenId = accountOpenId;
            accountCallback.onVivoAccountLogin(accountName, accountOpenId, UUID.randomUUID().toString());
        });
    }

    public static void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        boolean paid = nextPayPaid && loggedInOpenId != null;
        nextPayPaid = false;
        String transNo = paid ? "vivo" + System.currentTimeMillis() : "";
        // No payment screen here; vivo's SDK opens its own cashier and answers after the user pays
        // or leaves.
        new Handler(Looper.getMainLooper()).post(() -> callback.onVivoPayResult(paid ? PAY_SUCCESS : PAY_UNPAID,
                new OrderResultInfo(info.cpOrderNo, transNo, info.orderAmount)));
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出游戏", (d, w) -> callback.onExitConfirm())
                .setNegativeButton("取消", (d, w) -> callback.onExitCancel())
                .setOnCancelListener(d -> callback.onExitCancel())
                .show();
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        reportedRole = roleInfo;
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        if (loggedInOpenId != null) {
            // A fixed answer of verified, age 18; vivo's SDK gives the account's own status and
            // age.
            callback.onGetRealNameInfoSucc(true, 18);
        } else {
            callback.onGetRealNameInfoFailed();
        }
    }
}
