/*
 * Static wrappers that forward analytics calls to the ByteBrew library. Every wrapper except
 * cpp_getUserId posts its work to the activity's UI thread with runOnUiThread, so it may return
 * before ByteBrew receives the call. cpp_getUserId reads its value directly on the caller's
 * thread. Progression calls take a plain int that intLevelToBBProgressionType maps to the
 * library's enum.
 */
package com.elrador.cocos2dutils;

import android.app.Activity;

import com.bytebrew.bytebrewlibrary.ByteBrew;
import com.bytebrew.bytebrewlibrary.ByteBrewProgressionType;
import com.elrador.cpp.AppActivity;

public class ByteBrewManager {
    /**
     * Integer codes accepted by cpp_progression: 0, 1 and 2 map to Started, Completed and Failed.
     */
    public static final int ByteBrewSdkXProgressionTypeStarted   = 0;
    public static final int ByteBrewSdkXProgressionTypeCompleted = 1;
    public static final int ByteBrewSdkXProgressionTypeFailed    = 2;

    /**
     * Both the cast and the post need AppActivity.getContext() to be an Activity; the lambda reads
     * the context again when it runs.
     */
    public static void cpp_initialize(String gameKey, String gameSecret, String version) {
        ((Activity)AppActivity.getContext()).runOnUiThread(() -> ByteBrew.InitializeByteBrew(gameKey, gameSecret, version, AppActivity.getContext()));
    }

    public static void cpp_restartTracking() {
        ((Activity)AppActivity.getContext()).runOnUiThread(() -> ByteBrew.RestartTracking(AppActivity.getContext()));
    }

    public static void cpp_stopTracking() {
        ((Activity)AppActivity.getContext()).runOnUiThread(() -> ByteBrew.StopTracking(AppActivity.getContext()));
    }

    /**
     * Not posted to the UI thread, so it returns the library's current value at once.
     */
    public static String cpp_getUserId() {
        return ByteBrew.GetUserID();
    }

    public static void cpp_recordEvent(String name) {
        ((Activity)AppActivity.getContext()).runOnUiThread(() -> ByteBrew.NewCustomEvent(name));
    }

    public static void cpp_recordEvent(String name, String value) {
        ((Activity)AppActivity.getContext()).runOnUiThread(() -> ByteBrew.NewCustomEvent(name, value));
    }

    public static void cpp_progression(int type, String firstParameter, String secondParameter) {
        ((Activity)AppActivity.getContext()).runOnUiThread(() -> ByteBrew.NewProgressionEvent(intLevelToBBProgressionType(type), firstParameter, secondParameter));
    }

    /**
     * The type of value, float here or String in the next overload, picks the matching
     * NewProgressionEvent overload.
     */
    public static void cpp_progression(int type, String firstParameter, String secondParameter, String thirdParameter, float value) {
        ((Activity)AppActivity.getContext()).runOnUiThread(() -> ByteBrew.NewProgressionEvent(intLevelToBBProgressionType(type), firstParameter, secondParameter, value));
    }

    public static void cpp_progression(int type, String firstParameter, String secondParameter, String thirdParameter, String value) {
        ((Activity)AppActivity.getContext()).runOnUiThread(() -> ByteBrew.NewProgressionEvent(intLevelToBBProgressionType(type), firstParameter, secondParameter, value));
    }

    public static void cpp_adShow(String adType, String advertiser, String appIdentifier, String placement) {
        ((Activity)AppActivity.getContext()).runOnUiThread(() -> ByteBrew.TrackAdEvent(adType, advertiser, appIdentifier, placement));
    }

    /**
     * The store name is fixed, so every purchase from this method is reported as a Google Play
     * Store purchase.
     */
    public static void cpp_trackInAppPurchaseEvent(String currency, float amount, String identifier, String category) {
        ((Activity)AppActivity.getContext()).runOnUiThread(() -> ByteBrew.TrackInAppPurchaseEvent("Google Play Store", currency, amount, identifier, category));
    }

    /**
     * Also forwards the purchase's original JSON and signature, under the same fixed store name.
     */
    public static void cpp_trackInAppPurchaseWithOriginalJsonAndSignature(String currency, float amount, String identifier, String category, String originalJson, String signature) {
        ((Activity)AppActivity.getContext()).runOnUiThread(() -> ByteBrew.TrackGoogleInAppPurchaseEvent("Google Play Store", currency, amount, identifier, category, originalJson, signature));
    }

    /**
     * Four overloads share this name and Java picks one by the value's static type, e.g. an int
     * literal lands here and 1.5f lands in the float one.
     */
    public static void cpp_addCustomDataAttribute(String name, int value) {
        ((Activity)AppActivity.getContext()).runOnUiThread(() -> ByteBrew.SetCustomData(name, value));
    }

    public static void cpp_addCustomDataAttribute(String name, float value) {
        ((Activity)AppActivity.getContext()).runOnUiThread(() -> ByteBrew.SetCustomData(name, value));
    }

    public static void cpp_addCustomDataAttribute(String name, String value) {
        ((Activity)AppActivity.getContext()).runOnUiThread(() -> ByteBrew.SetCustomData(name, value));
    }

    public static void cpp_addCustomDataAttribute(String name, boolean value) {
        ((Activity)AppActivity.getContext()).runOnUiThread(() -> ByteBrew.SetCustomData(name, value));
    }

    /**
     * Any value other than 0, 1 or 2 also maps to Failed, e.g. 7 or -1 gives Failed, so an unknown
     * code raises no error.
     */
    private static ByteBrewProgressionType intLevelToBBProgressionType(int level) {
        if (level == ByteBrewSdkXProgressionTypeStarted)
            return ByteBrewProgressionType.Started;
        else if (level == ByteBrewSdkXProgressionTypeCompleted)
            return ByteBrewProgressionType.Completed;
        else if (level == ByteBrewSdkXProgressionTypeFailed)
            return  ByteBrewProgressionType.Failed;
        else
            return ByteBrewProgressionType.Failed;
    }
}
