/*
 * hasPermissions checks each name against the calling process, and onRequestPermissionsResult
 * sorts the system's answer into granted and refused lists and passes both to each receiver
 * implementing PermissionCallbacks.
 */
package com.talroto.sdk.msdk.module.easypermissions;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talroto.sdk.msdk.module.easypermissions.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions and hands a permission answer on to its receivers.
 */
public class EasyPermissions {

    public interface PermissionCallbacks {

        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);

        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    /**
     * Stops at the first permission not granted; with no names at all it returns true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (context.checkCallingOrSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Granted goes to the receivers if any permission was granted, Denied if any was refused.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Pairs permissions[i] with grantResults[i], so grantResults must be at least as long as
        // permissions.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Receivers not implementing PermissionCallbacks are skipped, and every receiver gets the
        // same two list objects.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                // A mixed answer gives Granted first, then Denied: CAMERA granted and RECORD_AUDIO
                // refused gives onPermissionsGranted([CAMERA]) then
                // onPermissionsDenied([RECORD_AUDIO]); an empty answer calls neither.
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }
}
