package com.calvefen.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored settings, kept in the SharedPreferences file named "calvefen".
 */
public class PrefStore {
    /**
     * The collector tests write their settings to this same file name, so renaming it cuts them
     * off from the SDK.
     */
    public static final String FILE_NAME = "calvefen";

    private final SharedPreferences prefs;

    public PrefStore(Context context) {
        // MODE_PRIVATE keeps the file to this app's uid.
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True when the string stored under key, or defaultValue where none is stored, equals value.
     */
    public boolean valueEquals(String key, String value, String defaultValue) {
        // A null value throws here; a null stored string only compares false.
        return value.equals(prefs.getString(key, defaultValue));
    }
}
