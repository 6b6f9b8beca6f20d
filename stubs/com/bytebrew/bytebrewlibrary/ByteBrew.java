/*
 * Stand-in for the ByteBrew SDK (not served by any registry here): records each event, in the
 * order sent, while tracking is on and after initialization. The user id is made once per install
 * and kept in the app's preferences.
 */
package com.bytebrew.bytebrewlibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Records each event as a line in the events list and in the debug log, whereas ByteBrew sends its
 * events to its servers. The game secret is ignored. Nothing is recorded before
 * InitializeByteBrew, or after StopTracking until RestartTracking is called.
 */
public class ByteBrew {
    /** The events recorded, each as "Kind: values". */
    public static final List<String> events = new ArrayList<>();

    private static String userId = "";
    private static boolean tracking = false;

    public static void InitializeByteBrew(String gameKey, String gameSecret, String version, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("bytebrew", Context.MODE_PRIVATE);
        if (!preferences.contains("user_id")) {
            preferences.edit().putString("user_id", UUID.randomUUID().toString()).apply();
        }
        userId = preferences.getString("user_id", "");
        tracking = true;
        record("Initialize", gameKey, version);
    }

    public static void StopTracking(Context context) {
        tracking = false;
    }

    public static void RestartTracking(Context context) {
        tracking = !userId.isEmpty();
    }

    public static String GetUserID() {
        return userId;
    }

    public static void NewCustomEvent(String name) {
        record("Custom", name);
    }

    public static void NewCustomEvent(String name, String value) {
        record("Custom", name, value);
    }

    public static void NewProgressionEvent(ByteBrewProgressionType type, String environment, String stage) {
        record("Progression", type, environment, stage);
    }

    public static void NewProgressionEvent(ByteBrewProgressionType type, String environment, String stage, float value) {
        record("Progression", type, environment, stage, value);
    }

    public static void NewProgressionEvent(ByteBrewProgressionType type, String environment, String stage, String value) {
        record("Progression", type, environment, stage, value);
    }

    public static void TrackAdEvent(String adType, String adProvider, String adUnitName, String adLocation) {
        record("Ad", adType, adProvider, adUnitName, adLocation);
    }

    public static void TrackInAppPurchaseEvent(String store, String currency, float amount, String itemId, String category) {
        record("Purchase", store, currency, amount, itemId, category);
    }

    public static void TrackGoogleInAppPurchaseEvent(String store, String currency, float amount, String itemId, String category,
                                                     String receipt, String signature) {
        record("GooglePurchase", store, currency, amount, itemId, category, receipt, signature);
    }

    public static void SetCustomData(String key, int value) {
        record("CustomData", key, value);
    }

    public static void SetCustomData(String key, float value) {
        record("CustomData", key, value);
    }

    public static void SetCustomData(String key, String value) {
        record("CustomData", key, value);
    }

    public static void SetCustomData(String key, boolean value) {
        record("CustomData", key, value);
    }

    private static void record(String kind, Object... values) {
        if (!tracking) {
            return;
        }
        StringBuilder event = new StringBuilder(kind).append(':');
        for (Object value : values) {
            event.append(' ').append(value);
        }
        events.add(event.toString());
        Log.d("ByteBrew", event.toString());
    }
}
