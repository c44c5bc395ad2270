package com.calvefen.sdk;

import android.content.Context;

import com.calvefen.device.PrefStore;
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
        return new PrefStore(context).valueEquals(ParamKey.IS_LOCK, "1", "0");
    }
}
