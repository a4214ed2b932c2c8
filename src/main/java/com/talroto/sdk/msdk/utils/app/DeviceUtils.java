/*
 * Produces device identifiers (MAC, IMEI and a hashed device key) and stores each in its own
 * hidden folder on external storage so the same value is returned later. Each getter reads its
 * folder through getLocalDevice; if that is empty it computes a fresh value and writes it with
 * setLocalDevice. Reads and writes need WRITE_EXTERNAL_STORAGE and a mounted volume. The file is
 * named after the manufacturer, and its contents go through SDKUtils encodeCommon and decodeCommon
 * with a fixed key.
 */
package com.talroto.sdk.msdk.utils.app;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.module.easypermissions.EasyPermissions;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class DeviceUtils {
    /**
     * Used for permission checks, SDKDataConfig lookups and reading identifiers.
     */
    private Context mContext;

    /**
     * Folder names under the external storage root, one per identifier kind.
     */
    private final String devIDkeyDir = ".opee";//设备key 文件夹
    private final String macIDkeyDir = ".fmawte";//mac地址 文件夹
    private final String imeiIDkeyDir = ".imvtw";//imei地址 文件夹

    // 加密key
    private final String encodeKey = "gZiBgReFNN";
    // 设备key
    private final String devKey = "wLbbq3oxsr";


    public DeviceUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Without the permission the read returns "" and the write is skipped, so a fresh MAC is
     * fetched on every call.
     */
    public String getMac() {
        String local = getLocalDevice(macIDkeyDir);
        String mac = "";
        if (!TextUtils.isEmpty(local)) {
            mac = local;
        } else {
            mac = PhoneUtils.getMacAddress(mContext);
            setLocalDevice(mac, macIDkeyDir);
        }
        LogUtil.noDebug("local:" + local + ", getMac === " + mac);
        return mac;
    }

    /**
     * Any exception from the settings lookup is caught and turned into an empty string.
     */
    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getImei() {
        String local = getLocalDevice(imeiIDkeyDir);
        String imei = "";
        if (!TextUtils.isEmpty(local)) {
            imei = local;
        } else {
            imei = PhoneUtils.getIMEI(mContext);
            setLocalDevice(imei, imeiIDkeyDir);
        }
        LogUtil.noDebug("local:" + local + ", getImei === " + imei);
        return imei;
    }

    /**
     * Once stored, the first computed key is kept; later IMEI, MAC or OAID changes don't alter it
     * while the file exists.
     */
    public String getKeyId() {
        String local = getLocalDevice(devIDkeyDir);
        String key = "";
        if (!TextUtils.isEmpty(local)) {
            key = local;
        } else {
            key = getDeviceID();
            setLocalDevice(key, devIDkeyDir);
        }
        LogUtil.w("local:" + local + ", getDeviceID === " + key);
        return key;

    }

    /**
     * Returns "" without permission and null when storage isn't mounted or the file is empty;
     * callers use TextUtils.isEmpty, so both mean nothing stored.
     */
    public String getLocalDevice(String keyDir) {
        boolean hasWRITE_EXTERNAL_STORAGE = EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWRITE_EXTERNAL_STORAGE) {

            LogUtil.w("getLocalDevice hasWRITE_EXTERNAL_STORAGE:true" + getDeviceFileName() + keyDir);
            // The file path is <storage root>/<keyDir>/<manufacturer>.
            return getLocalData(getDeviceFileName(), keyDir);

        }
        LogUtil.w("getLocalDevice hasWRITE_EXTERNAL_STORAGE:false");
        return "";
    }

    public void setLocalDevice(String data, String keyDir) {
        boolean hasWRITE_EXTERNAL_STORAGE = EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (hasWRITE_EXTERNAL_STORAGE) {

            LogUtil.w("setLocalDevice hasWRITE_EXTERNAL_STORAGE:true");
            setLocalData(getDeviceFileName(), data, keyDir);

        } else {
            LogUtil.w("setLocalDevice hasWRITE_EXTERNAL_STORAGE:false");
        }
    }

    /**
     * 使用设备制造商作为本地保存名称
     */
    private String getDeviceFileName() {
        // e.g. an empty manufacturer gives the file name "Device".
        String name = PhoneUtils.getManufacturer();
        if (TextUtils.isEmpty(name)) {
            name = "Device";
        }
        return name;
    }


    /**
     * 返回数据
     */
    public String getLocalData(String fileName, String keyDir) {
        // An unmounted volume gives null, which callers treat like an empty store.
        if (!Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return null;
        }

        File file = getFile(fileName, keyDir);
        String encodedStr = "";
        BufferedReader reader = null;
        try {
            // getFile creates a missing file, so a first read finds it empty and returns null; a
            // File("") from getFile makes FileReader throw, which is caught and leaves encodedStr
            // empty.
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            int line = 1;
            // 一次读入一行，直到读入null为文件结束
            while ((tempString = reader.readLine()) != null) {
                // Lines are joined without separators, so line breaks in the stored text are
                // dropped before decoding.
                encodedStr = encodedStr + tempString;
                line++;
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }

        if (encodedStr.equals("")) {
            return null;
        } else {
            return new SDKUtils(mContext).decodeCommon(encodedStr, encodeKey);
        }

    }


    /**
     * 保存数据
     */
    public void setLocalData(String fileName, String data, String keyDir) {
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {

            try {
                File file = getFile(fileName, keyDir);
                // append is false, so each write replaces the previous value and the file holds
                // one encoded value.
                FileWriter fw = new FileWriter(file.getAbsolutePath(), false);
                fw.write(new SDKUtils(mContext).encodeCommon(data, encodeKey));
                fw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private File getFile(String fileName, String keyDir) {
        // An empty name yields File(""), which makes the caller's read or write fail inside its
        // own catch.
        if (!TextUtils.isEmpty(fileName)) {
            File file = null;
            try {
                // getDeviceDir already ends with a separator, so this gives ".../keyDir/fileName".
                String filePath = this.getDeviceDir(keyDir) + fileName;
                file = new File(filePath);
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
                file = new File("");
            }
            return file;
        } else {
            return new File("");
        }
    }

    private String getSDPath() {
        // getAbsolutePath drops the trailing separator, so callers add their own before keyDir.
        File sdDir = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator);
        boolean sdCardExist = sdDir.exists();
        try {
            if (!sdCardExist || sdDir.isDirectory()) {
                sdDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdDir.getAbsolutePath();
    }


    /**
     * 获取设备信息路径
     */
    private String getDeviceDir(String keyDir) {
        File file = new File(getSDPath() + File.separator + keyDir);
        if (!file.exists()) {
            // mkdir creates only the last level, relying on getSDPath to have made the root.
            file.mkdir();
        }

        return getSDPath() + File.separator + keyDir
                + File.separator;
    }

    /**
     * 获取设备keyid
     */
    public String getDeviceID() {

        // Priority is IMEI (with MAC), then OAID, then Android ID, each joined with the fixed
        // devKey and hashed by SDKUtils.Md5; e.g. empty IMEI and non-empty OAID give Md5(oaid +
        // devKey).
        String imei = SDKDataConfig.getDeviceIMEI(mContext);
        String mac = SDKDataConfig.getDeviceMac(mContext);
        String android_id = getAndroidId(mContext);
        String oaid = SDKDataConfig.getOAID(mContext);
        String dev = "";
        if (!TextUtils.isEmpty(imei)) {
            dev = SDKUtils.Md5(imei + mac + devKey);
        } else if (!TextUtils.isEmpty(oaid)) {
            dev = SDKUtils.Md5(oaid + devKey);
        } else {
            dev = SDKUtils.Md5(android_id + devKey);
        }
        return dev;
    }
}
