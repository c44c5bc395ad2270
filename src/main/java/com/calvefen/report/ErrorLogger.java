package com.calvefen.report;

import android.content.Context;
import android.util.Log;

/**
 * Reports the SDK's caught exceptions to the Android log.
 */
public final class ErrorLogger {
    private ErrorLogger() {}

    /**
     * Logs the code and the exception under the simple name of the given class.
     */
    public static void logException(Context context, Class<?> source, String code, Exception ex) {
        // An anonymous class has an empty simple name, so its errors would be logged under an
        // empty tag.
        Log.e(source.getSimpleName(), code, ex);
    }
}
