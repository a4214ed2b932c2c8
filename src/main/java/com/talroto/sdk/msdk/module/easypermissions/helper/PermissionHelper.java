package com.talroto.sdk.msdk.module.easypermissions.helper;

import android.app.Activity;

/**
 * Asks the system for runtime permissions on behalf of an Activity; the answer comes back to the
 * Activity's onRequestPermissionsResult.
 */
public class PermissionHelper {

    private final Activity mHost;

    private PermissionHelper(Activity host) {
        mHost = host;
    }

    public static PermissionHelper newInstance(Activity host) {
        return new PermissionHelper(host);
    }

    /**
     * Activity.requestPermissions needs API 23. The answer arrives later, not as the result of
     * this call.
     */
    public void directRequestPermissions(int requestCode, String... perms) {
        mHost.requestPermissions(perms, requestCode);
    }
}
