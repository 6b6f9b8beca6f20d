/*
 * Static helpers that give native code access to locale, time, identifiers, screen insets,
 * clipboard and outgoing intents, with no shared state between calls. Most read the current
 * activity or context through AppActivity.getContext() or Cocos2dxActivity.getContext(), so an
 * activity must exist when they run. Intents go through the local startActivity, which logs via
 * SafeDK before launching and ignores a null intent.
 */
package com.elrador.cocos2dutils;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.DisplayCutout;

import com.applovin.sdk.AppLovinSdkUtils;
import com.elrador.cpp.AppActivity;
import com.safedk.android.utils.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ApplicationUtils {
    /**
     * @return the current language and locale code
     */
    public static String cpp_getCurrentLocaleCode() {
        // Locale.toString joins language and country with an underscore, e.g. en_US.
        return Locale.getDefault().toString();
    }

    /**
     * @return the current country. Ex: US
     */
    public static String cpp_getCurrentCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * @return the timezone offset since GMT in seconds. Ex: (GMT -08:00) = -8 * 3600
     */
    public static int cpp_getTimezoneOffset() {
        TimeZone localtime = TimeZone.getDefault();
        Date now = new Date();
        // getOffset counts any daylight saving in effect now; milliseconds are divided by 1000,
        // e.g. GMT-8 gives -28800000 ms and returns -28800.
        return localtime.getOffset(now.getTime()) / 1000;
    }

    /**
     * @return a new random UUID
     */
    public static String cpp_generateUniqueIdentifier() {
        return UUID.randomUUID().toString();
    }

    /**
     * @return the Android version. Ex: 6.0
     */
    public static String cpp_getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return the country emoji
     */
    public static String cpp_getCountryEmoji(final String countryISO) {
        // An empty argument falls back to the device country.
        String country = countryISO;
        if (country.isEmpty()) {
            country = cpp_getCurrentCountry();
        }
        // Upper-cased in the root locale, so "tr" gives "TR" whatever the device's language.
        final String letterCode = country.toUpperCase(Locale.ROOT);
        // Only the first two characters are used, so "usa" gives the same flag as "US"; a
        // one-character input gives an empty string.
        if (letterCode.length() < 2) {
            return "";
        }
        // 127462 is U+1F1E6, Regional Indicator Symbol Letter A, so this offset maps A to Z onto
        // the indicator letters: 'U' (85) becomes 127482 and 'S' (83) becomes 127480, which
        // together show the US flag.
        final int offset = 127462 - 'A';
        final int[] chrs = { Character.codePointAt(letterCode, 0) + offset, Character.codePointAt(letterCode, 1) + offset };

        // The code points are computed first but returned only when both characters are letters.
        if (!Character.isLetter(letterCode.charAt(0)) || !Character.isLetter(letterCode.charAt(1))) {
            return "";
        }
        else {
            // Each indicator lies above U+FFFF, so toChars yields a surrogate pair and the result
            // is four chars long.
            return new String(Character.toChars(chrs[0])) + new String(Character.toChars(chrs[1]));
        }
    }

    public static String cpp_getDeviceUniqueIdentifier() {
        try {
            // Hashes the ANDROID_ID bytes with MD5 and hex-encodes the 16-byte digest as 32
            // lowercase characters, so the same ANDROID_ID always gives the same string.
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(Settings.Secure.getString(Cocos2dxActivity.getContext().getContentResolver(), Settings.Secure.ANDROID_ID).getBytes());
            final byte[] resultByte = messageDigest.digest();
            final StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < resultByte.length; ++i) {
                // Masking with 0xFF turns the signed byte into 0 to 255, e.g. byte -1 becomes 255
                // and prints "ff"; %02x keeps leading zeros, so 10 prints "0a".
                buffer.append(String.format("%02x", 0xFF & resultByte[i]));
            }
            return buffer.toString();
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static float cpp_getTopPadding() {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext(); // get the current Activity context

        // Insets (e.g. notches, bars, etc...) (introduced in API 28)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout displayCutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            // The safe top inset is in pixels; no cutout gives 0.
            return displayCutout == null ? 0 : displayCutout.getSafeInsetTop();
        }
        else {
            // Before API 28, reads the system status_bar_height dimension; a missing resource
            // gives id 0 and a padding of 0.
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");

            if (resourceId <= 0) {
                return 0;
            }

            // Pixels divided by density give dp, e.g. 64 px at density 2 is 32 dp.
            final float dp = activity.getResources().getDimension(resourceId) / activity.getResources().getDisplayMetrics().density;

            // Only height above 24 dp counts; the int cast truncates, so 32 dp passes 8 to dpToPx
            // and 24.5 dp passes 0.
            if (dp <= 24) {
                return 0;
            }

            // 24 dp is the default. We only want extra height.
            return AppLovinSdkUtils.dpToPx(AppActivity.getContext(), (int)dp - 24);
        }
    }

    /**
     * Below API 28 there is no cutout inset, so this always returns 0 there.
     */
    public static float cpp_getBottomPadding() {
        // Insets (e.g. notches, bars, etc...) (introduced in API 28)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext(); // get the current Activity context
            DisplayCutout displayCutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            return displayCutout != null ? displayCutout.getSafeInsetBottom() : 0;
        } else {
            return 0;
        }
    }

    public static String cpp_toUppercase(final String str) {
        // Uses the default locale's case rules, unlike the Locale.ROOT call in
        // cpp_getCountryEmoji; the same applies to cpp_toLowercase.
        return str.toUpperCase();
    }

    public static String cpp_toLowercase(final String str) {
        return str.toLowerCase();
    }

    public static void cpp_askReview(final String packageName) {
        try {
            // Tries the market: URI first; if no app handles it, the catch retries with the https
            // store page.
            startActivity(AppActivity.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(AppActivity.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void cpp_openEmail(final String address, final String subject) {
        // Only the subject is percent-encoded; ACTION_SENDTO with a mailto URI targets mail apps,
        // and if none exists the exception is caught and nothing happens.
        String uriText =
                "mailto:" + address +
                        "?subject=" + Uri.encode(subject);

        Uri uri = Uri.parse(uriText);

        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(uri);
        try {
            startActivity(AppActivity.getContext(), sendIntent);
        } catch (ActivityNotFoundException e) {
            // Application can't find email app to handle this.
        }
    }

    public static void cpp_copyToClipboard(final String str) {
        ClipboardManager clipboard = (ClipboardManager) AppActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // "Copied Text" is the clip's label; setting it replaces the current primary clip.
        ClipData clip = ClipData.newPlainText("Copied Text", str);
        clipboard.setPrimaryClip(clip);
    }

    // Logs the call through SafeDK, then starts the activity if an intent is given
    public static void startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
