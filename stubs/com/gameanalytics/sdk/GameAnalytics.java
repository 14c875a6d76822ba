// Stand-in for the GameAnalytics SDK, which no registry serves here: it keeps what it is configured
// with, refuses to initialize without a game key and secret, and writes design events to the log.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;
import java.util.Arrays;

public final class GameAnalytics {

    private static final String TAG = "GameAnalytics";

    private GameAnalytics() {
    }

    public static void configureAvailableResourceCurrencies(String... currencies) {
        Log.i(TAG, "resource currencies " + Arrays.toString(currencies));
    }

    public static void configureAvailableResourceItemTypes(String... itemTypes) {
        Log.i(TAG, "resource item types " + Arrays.toString(itemTypes));
    }

    public static void configureAvailableCustomDimensions01(String... values) {
        Log.i(TAG, "custom dimensions 01 " + Arrays.toString(values));
    }

    public static void configureAvailableCustomDimensions02(String... values) {
        Log.i(TAG, "custom dimensions 02 " + Arrays.toString(values));
    }

    public static void configureAvailableCustomDimensions03(String... values) {
        Log.i(TAG, "custom dimensions 03 " + Arrays.toString(values));
    }

    public static void initialize(Activity activity, String gameKey, String gameSecret) {
        // A blank key or secret throws here, whereas the real GameAnalytics logs an error and
        // stays uninitialized.
        if (gameKey == null || gameKey.trim().isEmpty() || gameSecret == null || gameSecret.trim().isEmpty()) {
            throw new IllegalArgumentException("GameAnalytics needs a game key and a game secret");
        }
        Log.i(TAG, "initialized with game key " + gameKey);
    }

    public static void addDesignEvent(String eventId, double value) {
        Log.i(TAG, "design event " + eventId + " " + value);
    }
}
