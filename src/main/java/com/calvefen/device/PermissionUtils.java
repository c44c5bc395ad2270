package com.calvefen.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Permission and settings checks shared by the collectors.
 */
public final class PermissionUtils {
    private PermissionUtils() {}

    /**
     * True when the permission is granted to this app.
     */
    public static boolean hasPermission(Context context, String permission) {
        // Checking this process's own pid and uid tests the app's own grant, not a caller's.
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the stored setting under key equals value; a flag never stored counts as "0".
     */
    public static boolean isPrefValue(Context context, String key, String value) {
        // A missing key reads as "0", so asking for "0" is true when nothing was ever stored.
        return new PrefStore(context).valueEquals(key, value, "0");
    }
}
