/*
 * Checks, against a started Robolectric AppActivity, that the ApplicationUtils bridge calls act on
 * the Android platform. The first test registers only the web page as a handler, so the review
 * request falls back to it and the email request starts nothing. The second test covers the
 * clipboard text, the device identifier as it follows ANDROID_ID, the country flag string, and the
 * safe-area paddings. Both tests read their results back from Robolectric shadows, such as the
 * list of started activities and the system clipboard.
 */
package com.elrador.cocos2dutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;

import com.elrador.cpp.AppActivity;
import com.elrador.host.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationUtilsTest {
    private AppActivity app;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the bridge calls below
        // have a live foreground activity to act on.
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void reviewFallsBackToTheWebPageAndEmailIsIgnoredWithoutAnApp() {
        // Only the web store page gets a handler, so the review call below is expected to take its
        // web fallback rather than a store-app link.
        Screens.handle("https://play.google.com/store/apps/details?id=com.elrador.mrsuper");
        ApplicationUtils.cpp_askReview("com.elrador.mrsuper");
        ApplicationUtils.cpp_openEmail("help@example.com", "Hi");

        // Started activities are read in the order they were started: the review intent comes
        // first, and the second read being null proves the email call started nothing.
        assertEquals("https://play.google.com/store/apps/details?id=com.elrador.mrsuper", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void platformValues() {
        ApplicationUtils.cpp_copyToClipboard("CODE-7");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

        assertEquals("CODE-7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The identifier is expected to depend on ANDROID_ID: writing the same value twice must
        // give equal results, and writing a different value must change it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        String id = ApplicationUtils.cpp_getDeviceUniqueIdentifier();
        assertEquals(id, ApplicationUtils.cpp_getDeviceUniqueIdentifier());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0718e5f6a1b2c3d4");
        assertNotEquals(id, ApplicationUtils.cpp_getDeviceUniqueIdentifier());
        // A two-letter code is expected to give a two-symbol flag string, while a code containing
        // a digit gives an empty string.
        assertEquals("\uD83C\uDDE9\uD83C\uDDEA", ApplicationUtils.cpp_getCountryEmoji("de"));
        assertEquals("", ApplicationUtils.cpp_getCountryEmoji("4x"));
        // Adding the two paddings means a single assertion requires both to be zero, which holds
        // when the test window has no cutout.
        assertEquals(0f, ApplicationUtils.cpp_getTopPadding() + ApplicationUtils.cpp_getBottomPadding(), 0f);
    }
}
