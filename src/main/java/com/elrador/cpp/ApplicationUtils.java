/*
 * Static helpers that native code calls for platform services: store and email intents, clipboard,
 * locale and country, flag text, time zone offset, OS version, screen insets and case conversion.
 * Each method reads the host activity or context from AppActivity at call time and keeps no state
 * of its own. Activity launches go through the static start helper at the bottom, which logs and
 * ignores a null intent.
 */
package com.elrador.cpp;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.applovin.sdk.AppLovinSdkUtils;
import com.safedk.android.utils.Logger;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class ApplicationUtils {
    public static void cpp_askReview(final String appId) {
        try {
            // Tries the store app's market scheme first; if no activity handles it, the catch
            // opens the same app id as a web page.
            startActivity(AppActivity.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(AppActivity.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
        }
    }

    public static void cpp_copyToClipboard(final String text) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // API levels below 11 have only the legacy text clipboard; newer levels store a plain-text
        // ClipData with a fixed label.
        if (currentapiVersion < Build.VERSION_CODES.HONEYCOMB) {
            // Old
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) AppActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            // New
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) AppActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    // C++ Bridge
    public static String cpp_generateUniqueIdentifier() {
        // A random version 4 UUID in its 36-character string form.
        return  UUID.randomUUID().toString();
    }

    public static String cpp_getCurrentCountry() {
        // The country part of the default locale, which is empty when the locale has no country.
        return Locale.getDefault().getCountry();
    }

    public static String cpp_getCurrentLocaleCode() {
        // The locale's full string form, for example en_US.
        return Locale.getDefault().toString();
    }

    public static String cpp_getCountryEmoji(final String countryIso) {
        // An empty argument falls back to the device country; the argument must not be null, since
        // isEmpty is called on it.
        String countryIsoSource = (countryIso.isEmpty())? cpp_getCurrentCountry() : countryIso;
        String countryIsoUpper = countryIsoSource.toUpperCase(Locale.ROOT);
        if (countryIsoUpper.length() < 2) {
            return "";
        }
        // Map A-Z onto the regional indicator symbols
        int firstLetter = Character.codePointAt(countryIsoUpper, 0) - 0x41 + 0x1F1E6;
        // Worked example for "fr": it becomes "FR", 'F' (0x46) maps to 0x1F1E6 + 5 = 0x1F1EB and
        // 'R' to 0x1F1E6 + 17, and the pair renders as a flag.
        int secondLetter = Character.codePointAt(countryIsoUpper, 1) - 0x41 + 0x1F1E6;
        // Only the first two characters are used, so "USA" gives the US flag; if either of those
        // two is not a letter, the result is empty.
        if (Character.isLetter(countryIsoUpper.charAt(0)) && Character.isLetter(countryIsoUpper.charAt(1))) {
            return new String(Character.toChars(firstLetter)) + new String(Character.toChars(secondLetter));
        } else {
            return "";
        }
    }

    public static String cpp_getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int cpp_getTimezoneOffset(){
        TimeZone tz = TimeZone.getDefault();
        // getOffset returns milliseconds at the current instant, daylight saving included, and the
        // division gives seconds: UTC+2 yields 7200000 / 1000 = 7200.
        return (tz.getOffset(new Date().getTime()) / 1000);
    }

    @SuppressLint("DiscouragedApi")
    public static float cpp_getTopPadding() {
        // From Android P the value is the cutout's top safe inset in pixels, and zero when there
        // is no cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout displayCutout = AppActivity.mainActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (displayCutout == null) { return 0.0f; }
            return displayCutout.getSafeInsetTop();
        } else {
            // Older versions use the system status bar height resource; if it is missing, the
            // padding is zero.
            int resourceId = AppActivity.mainActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId <= 0) { return 0.0f; }
            // Converts pixels to whole dp and counts only the part above 24 dp: 64 px at density 2
            // is 32 dp, and dpToPx(8) then gives 16 px.
            int statusBarHeight = (int)( AppActivity.mainActivity.getResources().getDimension(resourceId) / AppActivity.mainActivity.getResources().getDisplayMetrics().density );
            if (statusBarHeight <= 24) { return 0.0f; }
            return AppLovinSdkUtils.dpToPx(AppActivity.getContext(),(statusBarHeight - 24));
        }
    }

    @SuppressLint("DiscouragedApi")
    public static float cpp_getBottomPadding() {
        // A bottom inset exists only from P, through the cutout; older versions always report
        // zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets mWindowInsets = AppActivity.mainActivity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout displayCutout = mWindowInsets.getDisplayCutout();
            if (displayCutout == null) { return 0.0f; }
            return displayCutout.getSafeInsetBottom();
        } else {
            return 0.0f;
        }
    }


    public static void cpp_openEmail(final String address, final String subject) {

        // Only the subject is URI-encoded, so "Hi there" becomes Hi%20there; the address is
        // inserted as given.
        String uriText = "mailto:" + address + "?subject=" + Uri.encode(subject);
        Uri uri = Uri.parse(uriText);

        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(uri);
        try {
            startActivity(AppActivity.getContext(), sendIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            // No email client installed; ignored
        }
    }

    public static String cpp_toLowercase(final String text) {
        // Uses the case rules of the default locale.
        return  text.toLowerCase();
    }

    public static String cpp_toUppercase(final String text) {
        return  text.toUpperCase();
    }

    static public void startActivity(Context context, Intent intent) {
       Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored; otherwise an ActivityNotFoundException from startActivity
        // reaches the caller, which is how cpp_askReview detects that the store app is missing.
        if(intent == null) {return;}
             context.startActivity(intent);

    }
}
