/*
 * Writes settings straight into the SDK's preferences file, and polls a condition every 20 ms for
 * up to ten seconds.
 */
package com.calvefen.collector;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calvefen.device.PrefStore;

import java.util.function.BooleanSupplier;

/**
 * Helpers shared by the collector tests: the SDK's stored settings and waiting on the pollers.
 */
final class CollectorTestSupport {
    private CollectorTestSupport() {}

    static void setPref(Context context, String key, String value) {
        // commit writes synchronously, so the value is in place before the collector under test
        // reads it.
        context.getSharedPreferences(PrefStore.FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails the test once ten seconds pass without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }
}
