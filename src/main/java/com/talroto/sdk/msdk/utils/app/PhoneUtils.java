/*
 * Reads hardware and telephony identifiers, turning failures and missing values into "" instead of
 * throwing. The MAC address is tried first through the Wi-Fi service and then by scanning the
 * network interfaces.
 */
package com.talroto.sdk.msdk.utils.app;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device identifiers; each gives "" when the device does not hand it out.
 */
public class PhoneUtils {

    private static final String NO_MAC = "02:00:00:00:00:00";

    public static String getMacAddress(Context context) {
        String mac = "";
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            mac = wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null, empty or NO_MAC result from the Wi-Fi service counts as no address and falls
        // through to the interface scan.
        if (mac != null && !mac.isEmpty() && !NO_MAC.equals(mac)) {
            return mac;
        }
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] bytes = nif.getHardwareAddress();
                // Only the interface named wlan0, in any letter case, with a hardware address is
                // used; the first such one ends the scan.
                if ("wlan0".equalsIgnoreCase(nif.getName()) && bytes != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : bytes) {
                        // Each byte becomes two lowercase hex digits, with a colon before every
                        // byte but the first: bytes 0x0A and 0xFF give "0a:ff".
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw without the phone-state permission; the catch below then gives
            // "", as a null id does here.
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
