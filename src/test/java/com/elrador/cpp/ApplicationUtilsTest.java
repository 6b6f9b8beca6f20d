/*
 * Checks ApplicationUtils in the cpp package: store review links, email intents, the clipboard,
 * generated identifiers, case changes, locale and time zone values, country flags and paddings.
 * Review and email results are read from Robolectric's list of started activities, in the order
 * they were started. The locale and time-zone test sets FRANCE and GMT+02:00, then restores the
 * old values in a finally block, so a failed assertion cannot leak them into other tests. Paddings
 * are expected to be zero because the test window has no cutout.
 */
package com.elrador.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.elrador.host.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ApplicationUtilsTest {
    private AppActivity app;

    @Before
    public void start() {
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void reviewOpensTheStoreAppElseItsWebPage() {
        // A handler exists for the market link of this app but only for the web page of
        // other.game, so each review call must choose the link type that has a handler.
        Screens.handle("market://details?id=com.elrador.mrsuper");
        Screens.handle("https://play.google.com/store/apps/details?id=other.game");
        ApplicationUtils.cpp_askReview("com.elrador.mrsuper");
        assertEquals("market://details?id=com.elrador.mrsuper", shadowOf(app).getNextStartedActivity().getDataString());

        ApplicationUtils.cpp_askReview("other.game");
        assertEquals("https://play.google.com/store/apps/details?id=other.game", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void emailWithEncodedSubjectAndNoMailAppIsIgnored() {
        ApplicationUtils.cpp_openEmail("help@example.com", "Hi there");
        Intent mail = shadowOf(app).getNextStartedActivity();
        // With activity checks still off, the mail intent is started and can be checked for
        // ACTION_SENDTO and its mailto data.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The space in the subject is percent-encoded as %20, not as a plus sign.
        assertEquals("mailto:help@example.com?subject=Hi%20there", mail.getDataString());

        // With checkActivities on, an intent that no activity can handle is not started, and the
        // email call must leave no started activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ApplicationUtils.cpp_openEmail("help@example.com", "Hi");
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void clipboardIdsAndText() {
        ApplicationUtils.cpp_copyToClipboard("CODE-42");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        String id = ApplicationUtils.cpp_generateUniqueIdentifier();
        // The pattern requires a hyphenated lowercase UUID with version digit 4; a second call
        // must give a different value.
        assertTrue(id.matches("[0-9a-f]{8}-[0-9a-f]{4}-4[0-9a-f]{3}-[0-9a-f]{4}-[0-9a-f]{12}"));
        assertNotEquals(id, ApplicationUtils.cpp_generateUniqueIdentifier());
        assertEquals("level up", ApplicationUtils.cpp_toLowercase("Level UP"));
        assertEquals("LEVEL UP", ApplicationUtils.cpp_toUppercase("Level up"));
    }

    @Test
    public void localeCountryFlagTimeZoneAndSystem() {
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        try {
            Locale.setDefault(Locale.FRANCE);
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
            assertEquals("fr_FR", ApplicationUtils.cpp_getCurrentLocaleCode());
            assertEquals("FR", ApplicationUtils.cpp_getCurrentCountry());
            // GMT+02:00 is two hours ahead of UTC, so the offset is 2 × 3600 = 7200 seconds.
            assertEquals(7200, ApplicationUtils.cpp_getTimezoneOffset());
            // An empty code falls back to the current country, FR, so this expects the same flag a
            // call with "FR" would give.
            assertEquals("\uD83C\uDDEB\uD83C\uDDF7", ApplicationUtils.cpp_getCountryEmoji(""));
            // A three-letter code still produces a flag, while a single letter or a string that
            // starts with a digit gives an empty string.
            assertEquals("\uD83C\uDDFA\uD83C\uDDF8", ApplicationUtils.cpp_getCountryEmoji("usa"));
            assertEquals("", ApplicationUtils.cpp_getCountryEmoji("u"));
            assertEquals("", ApplicationUtils.cpp_getCountryEmoji("1A"));
        } finally {
            // Restored in finally so the FRANCE locale and the +02:00 zone never leak out, even
            // when an assertion fails.
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }
        // The system version is expected to be exactly Build.VERSION.RELEASE, checked after the
        // defaults have been restored.
        assertEquals(android.os.Build.VERSION.RELEASE, ApplicationUtils.cpp_getSystemVersion());
    }

    @Test
    public void paddingsAreZeroWithoutACutout() {
        assertEquals(0f, ApplicationUtils.cpp_getTopPadding(), 0f);
        assertEquals(0f, ApplicationUtils.cpp_getBottomPadding(), 0f);
    }
}
