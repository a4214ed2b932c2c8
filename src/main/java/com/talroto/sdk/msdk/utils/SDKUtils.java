package com.talroto.sdk.msdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.utils.app.DeviceUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Properties;

/**
 * Encodings and small helpers. encodeSpecial/decodeSpecial is the wire encoding shared with the
 * servers (Base64 of the UTF-8 text); encodeCommon/decodeCommon the keyed encoding of the
 * device-id files (text XOR key, then Base64).
 */
public class SDKUtils {
    private Context mContext;

    public SDKUtils(Context context) {
        this.mContext = context;
    }

    public String encodeSpecial(String data) {
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * "" for text that is not in the wire encoding.
     */
    public String decodeSpecial(String data) {
        try {
            // Invalid Base64 throws IllegalArgumentException, which becomes "".
            return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return "";
        }
    }

    public String encodeCommon(String data, String key) {
        return Base64.encodeToString(xor(data.getBytes(StandardCharsets.UTF_8), key), Base64.NO_WRAP);
    }

    /**
     * XOR is its own inverse, so the same key restores the text.
     */
    public String decodeCommon(String data, String key) {
        try {
            return new String(xor(Base64.decode(data, Base64.NO_WRAP), key), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Changes data in place and repeats the key: 5 bytes with a 2-byte key use key bytes
     * 0,1,0,1,0. An empty key divides by zero; decodeCommon then returns "", while encodeCommon
     * throws.
     */
    private static byte[] xor(byte[] data, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] ^= k[i % k.length];
        }
        return data;
    }

    /**
     * The device id (pref "dev"), taken from DeviceUtils and stored on first use.
     */
    public String getDev() {
        String dev = SDKDataConfig.getDeviceID(mContext);
        // An empty id counts as unset, so it is fetched again on the next call.
        if (TextUtils.isEmpty(dev)) {
            dev = new DeviceUtils(mContext).getKeyId();
            SDKDataConfig.putDeviceID(mContext, dev);
        }
        return dev;
    }

    /**
     * A properties file from assets, null if it can't be read.
     */
    public static Properties readProperties(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            Properties prop = new Properties();
            prop.load(in);
            return prop;
        } catch (Exception e) {
            LogUtil.e("readProperties " + name + ": " + e);
            return null;
        }
    }

    public static String mapToJson(HashMap<String, String> map) {
        return map == null ? "{}" : new JSONObject(map).toString();
    }

    /**
     * Turns \\uXXXX escapes of a server answer into characters, for the log.
     */
    public static String encoding2Str(String str) {
        if (str == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '\\' && i + 5 < str.length() && str.charAt(i + 1) == 'u') {
                try {
                    sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                    // Together with the loop's own step, this skips the six characters of the
                    // escape.
                    i += 5;
                    continue;
                } catch (NumberFormatException ignored) {
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public static String Md5(String str) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8))) {
                // Bytes print unsigned, so -1 becomes "ff"; the result is 32 lowercase hex digits.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The app's folder on external storage (internal files if there is none).
     */
    public static String getSDPath(Context context) {
        // Null while external storage is unavailable.
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /**
     * 1 if version a is higher than b, -1 if lower, 0 if equal ("1.10" > "1.9").
     */
    public static int VersionComparison(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Missing parts count as 0, so "1.2" equals "1.2.0". A non-numeric part throws
            // NumberFormatException.
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0,
                    i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    /**
     * Saves the picture in the phone's gallery (MediaStore).
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The time in the name keeps each save distinct; quality 100 is ignored for PNG.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "account_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            LogUtil.e("saveImageToGallery: no gallery");
            return;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            LogUtil.e("saveImageToGallery: " + e);
        }
    }
}
