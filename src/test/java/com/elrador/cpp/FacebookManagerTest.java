/*
 * Drives FacebookManager's cpp_* bridges against the Facebook SDK under Robolectric and checks
 * what they did by reading the SDK's own debug log. Each test starts from the same setup: the
 * bridge class is passed to NativeCalls.forget, the SDK's init provider runs, AppActivity is
 * built, and app-event logging is switched on so created events reach ShadowLog. The events helper
 * parses those log lines back into JSON in the order they were logged. waitFor polls for state
 * that the SDK sets asynchronously.
 */
package com.elrador.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elrador.host.NativeCalls;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.internal.FacebookInitProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The real Facebook SDK (facebook-core 11.2.0), started by its init provider as Android does, with no network. */
@RunWith(RobolectricTestRunner.class)
public class FacebookManagerTest {
    @Before
    public void start() throws Exception {
        NativeCalls.forget(FacebookManager.class);
        // The provider is set up before the activity is built, as on a device where providers
        // start first; it is what initializes the SDK that the bridges call into.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        Robolectric.buildActivity(AppActivity.class).setup();
        // Debug mode and the APP_EVENTS behavior are both needed before the SDK writes its
        // "Created app event" lines; without them events() finds nothing.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    /** The events the SDK created, as it logs them. */
    static List<JSONObject> events() throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
            if (item.msg.startsWith("Created app event '")) {
                // Each matching message is a 19-character prefix ending in the opening quote, then
                // the event's JSON, then a closing quote. Cutting 19 characters from the front and
                // one from the end leaves only the JSON object.
                events.add(new JSONObject(item.msg.substring(19, item.msg.length() - 1)));
            }
        }
        return events;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times with 50 ms sleeps, which gives the condition about five seconds.
        // A condition that is already true returns at once, without sleeping.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        // Checking once more after the loop makes a timeout fail the test rather than pass
        // silently.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void eventsWithAndWithoutParametersAndPurchases() throws Exception {
        // One value of each kind the bridge may receive: int, both booleans, double, float, a long
        // beyond int range, a string, a nested map and null. The checks below show how each kind
        // is carried into the event.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("level", 3);
        parameters.put("vip", true);
        parameters.put("hard", false);
        parameters.put("score", 12.5);
        parameters.put("time", 1.5f);
        parameters.put("coins", 9000000000L);
        parameters.put("world", "forest");
        parameters.put("nested", new HashMap<String, Object>());
        parameters.put("none", null);

        FacebookManager.cpp_activateApp();
        FacebookManager.cpp_logEvent("opened_shop");
        FacebookManager.cpp_logEvent("level_up", parameters);
        FacebookManager.cpp_logPurchase(4.99, "USD", parameters);
        FacebookManager.cpp_updateUserProperties(parameters);

        List<JSONObject> events = events();
        // Exactly three events are expected, so neither cpp_activateApp nor
        // cpp_updateUserProperties may log a created event here.
        assertEquals(3, events.size());
        assertEquals("opened_shop", events.get(0).getString("_eventName"));
        assertFalse(events.get(0).has("level"));
        JSONObject levelUp = events.get(1);
        assertEquals("level_up", levelUp.getString("_eventName"));
        // Every value arrives as a string. Numbers keep their decimal text, so 12.5 and 1.5f read
        // as written and 9000000000L is not cut to int range. Booleans become "1" and "0".
        assertEquals("3", levelUp.getString("level"));
        assertEquals("1", levelUp.getString("vip"));
        assertEquals("0", levelUp.getString("hard"));
        assertEquals("12.5", levelUp.getString("score"));
        assertEquals("1.5", levelUp.getString("time"));
        assertEquals("9000000000", levelUp.getString("coins"));
        assertEquals("forest", levelUp.getString("world"));
        // Map values and null values are dropped rather than sent.
        assertFalse(levelUp.has("nested") || levelUp.has("none"));
        JSONObject purchase = events.get(2);
        assertEquals("fb_mobile_purchase", purchase.getString("_eventName"));
        assertEquals("USD", purchase.getString("fb_currency"));
        // The amount travels as _valueToSum with zero tolerance, so 4.99 must pass through
        // unchanged. The same parameter map rides along, as the world check shows.
        assertEquals(4.99, purchase.getDouble("_valueToSum"), 0);
        assertEquals("forest", purchase.getString("world"));
        // 11.2.0 keeps updateUserProperties only as a deprecated call that sends nothing
        assertTrue(ShadowLog.getLogsForTag("com.facebook.appevents.AppEventsLoggerImpl").get(0).msg
                .contains("updateUserProperties is deprecated"));
    }

    @Test
    public void aCurrencyThatIsNotIso4217IsRefused() {
        try {
            // A lower-case code is rejected with IllegalArgumentException before any event is
            // created, so the app-events log stays empty.
            FacebookManager.cpp_logPurchase(4.99, "usd", new HashMap<>());
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(ShadowLog.getLogsForTag("FacebookSDK.AppEvents").isEmpty());
        }
    }

    @Test
    public void anEmptyUserIdClearsIt() throws Exception {
        FacebookManager.cpp_setUserId("player-7");
        // The id is set asynchronously, so the test polls for it instead of reading it straight
        // away.
        waitFor(() -> "player-7".equals(FacebookManager.cpp_getUserId()));
        FacebookManager.cpp_setUserId("");
        // An empty id clears the stored id to null; it does not store an empty string.
        waitFor(() -> FacebookManager.cpp_getUserId() == null);
        assertNull(FacebookManager.cpp_getUserId());
    }

    @Test
    public void advertiserIdAndAutoLogSwitches() {
        // Each switch is flipped both ways, so a bridge that ignored its argument and always wrote
        // one value would fail.
        FacebookManager.cpp_setAdvertiserIDCollectionEnabled(false);
        FacebookManager.cpp_setAutoLogAppEventsEnabled(false);
        assertFalse(FacebookSdk.getAdvertiserIDCollectionEnabled());
        assertFalse(FacebookSdk.getAutoLogAppEventsEnabled());
        FacebookManager.cpp_setAdvertiserIDCollectionEnabled(true);
        FacebookManager.cpp_setAutoLogAppEventsEnabled(true);
        assertTrue(FacebookSdk.getAdvertiserIDCollectionEnabled());
        assertTrue(FacebookSdk.getAutoLogAppEventsEnabled());
    }
}
