/*
 * Static, stateless helpers that read facts about the app, device and network, and pass work to
 * other apps through intents or to the clipboard. The manifest readers share metaData and the
 * network readers share activeNetwork. Failed package and meta-data lookups become fallback values
 * (an empty Bundle, "", false or "none") rather than exceptions, while launchApp reports a package
 * without a launch entry by throwing.
 */
package com.talroto.sdk.msdk.utils.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.talroto.sdk.msdk.utils.FileProvider;
import com.talroto.sdk.msdk.utils.ToastUtils;

import java.io.File;

/**
 * App, device and network facts, and small actions on other apps.
 */
public class AppUtils {

    /**
     * Whether context is a screen that has been closed, on which no window can be shown.
     */
    public static boolean isClosed(Context context) {
        // Any context that is not an Activity, such as the application context, counts as open and
        // gives false.
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    private static Bundle metaData(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // Falls back to an empty Bundle both when the package is not found and when the
            // manifest declares no meta-data, so callers never check for null.
            return meta != null ? meta : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /**
     * An application meta-data value as text, "" if absent.
     */
    public static String getApplicationInfo(Context context, String metaKey) {
        Object value = metaData(context).get(metaKey);
        // toString keeps non-text values readable: an integer meta-data value 5 comes back as "5".
        return value == null ? "" : value.toString();
    }

    public static int getApplicationIntInfo(Context context, String metaKey) {
        // Bundle.getInt gives 0 when the key is absent or not stored as an int, so 0 cannot be
        // told apart from a missing entry.
        return metaData(context).getInt(metaKey);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getWpixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHpixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static NetworkInfo activeNetwork(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) return "none";
        // Any connected type other than TYPE_WIFI is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOSversion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The Android id of this app on this device.
     */
    public static String getAppDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isMobileNO(String number) {
        // Matches exactly eleven digits: a 1, a digit from 3 to 9, then nine more; "13000000000"
        // passes, "12000000000" fails on its second digit, and null is rejected before matching.
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    public static boolean isInstallApp(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Throws ActivityNotFoundException if the app is not installed.
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A null launch intent means the package has no launchable activity, which includes not
        // being installed.
        if (intent == null) throw new ActivityNotFoundException(packageName);
        // NEW_TASK lets the call work from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void copyString2System(Context context, String text, String toastMsg) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip before the toast confirms the copy.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.showToast(context, toastMsg);
    }

    public static void installApp(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(path)), "application/vnd.android.package-archive");
        // The read grant lets the activity handling the view intent open the content URI built
        // above; NEW_TASK again allows a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
