package com.calvefen.sdk;

import android.content.Context;

import com.calvefen.device.PermissionUtils;
import com.calvefen.param.ParamKey;

/**
 * Entry points of the SDK.
 */
public final class Calvefen {
    private Calvefen() {}

    /**
     * True while the SDK's settings hold "1" under IS_LOCK; the collectors then collect nothing.
     */
    public static boolean IsLock(Context context) {
        // Only the exact string "1" locks; a missing key reads as "0", and any other value leaves
        // the SDK unlocked.
        return PermissionUtils.isPrefValue(context, ParamKey.IS_LOCK, "1");
    }
}
