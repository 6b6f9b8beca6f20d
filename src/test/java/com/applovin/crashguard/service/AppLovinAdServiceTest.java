/*
 * Exercises AppLovinAdService and the helper activities in its package under Robolectric. Each
 * test either binds the service with an intent carrying an SDK key, registers a Client and reads
 * what it heard, or builds a helper activity from an intent that was started. Work the service
 * posts to the main looper runs only when a test calls idle. The placement of those calls
 * therefore decides which callbacks have arrived by each assertion.
 */
package com.applovin.crashguard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.applovin.impl.b1_2;
import com.applovin.impl.ek;
import com.applovin.impl.il;
import com.applovin.impl.jb;
import com.applovin.impl.jj;
import com.applovin.impl.jl;
import com.applovin.impl.kl;
import com.applovin.impl.ll;
import com.applovin.impl.mb;
import com.applovin.impl.ml;
import com.applovin.impl.nl;
import com.applovin.impl.ol;
import com.applovin.impl.pl;
import com.applovin.impl.vl;
import com.applovin.impl.wj;
import com.applovin.impl.xj;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxDebuggerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLovinAdServiceTest {
    /** The game's side of the binder: records what the service reports. */
    static class Client implements jb {
        /**
         * Each callback appends one phrase, so the list's toString shows the order of the calls.
         */
        final List<String> heard = new ArrayList<>();

        /**
         * Returns a fresh Binder on every call; the tests never compare it.
         */
        @Override public IBinder asBinder() { return new Binder(); }
        @Override public void d() { heard.add("ready"); }
        @Override public void onConsentFlowStarted() { heard.add("consent started"); }
        @Override public void onConsentFlowActivityLaunching() { heard.add("consent screen"); }
        @Override public void onConsentFlowCompleted() { heard.add("consent completed"); }
        /**
         * Reads only the first network, so an empty list would throw here.
         */
        @Override public void a(boolean hasSupportedCmp, List<ek> networks) {
            heard.add("cmp " + hasSupportedCmp + ", networks " + networks.get(0).name);
        }
    }

    /**
     * Saved in start and put back in restore.
     */
    private Thread.UncaughtExceptionHandler handler;
    private Application app;

    @Before
    public void start() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void restore() {
        // onBind makes any uncaught exception end the process, which here is the test run
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private mb bind() {
        Intent intent = AppLovinAdService.buildIntent("sdk-key", app);
        // Creates the service, then calls onBind directly with the same intent and casts the
        // result to mb.
        return (mb) Robolectric.buildService(AppLovinAdService.class, intent).create().get().onBind(intent);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBinderRegistersTheClientAndMakesAdsAndInitializes() {
        mb binder = bind();
        Client client = new Client();
        binder.a(client);
        idle();
        // The main looper is idled at once, so the consent flow completes before any screen is
        // launched. "consent screen" is therefore absent here, unlike in the two-second test.
        assertEquals("[ready, consent started, consent completed, cmp false, networks AppLovin]", client.heard.toString());

        // Two calls return the very same object.
        assertSame(binder.c(), binder.c());
        assertEquals("inter", ((ol) binder.d("inter", null, null)).adUnitId);
        assertEquals("reward", ((ml) binder.c("reward", null, null)).adUnitId);
        assertEquals("open", ((ll) binder.b("open", null, null)).adUnitId);
        assertEquals("rinter", ((nl) binder.a("rinter", null, null)).adUnitId);
        // A null first argument with "banner" still gives an object whose adFormat is BANNER.
        assertSame(MaxAdFormat.BANNER, ((kl) binder.a(null, "banner", "BANNER", null, null)).adFormat);
        assertTrue(binder.g() instanceof il && binder.i() instanceof pl && binder.j() instanceof jl);
        assertTrue(binder.a((com.applovin.impl.vb) null, Collections.emptyList()) instanceof vl.b_2);

        List<wj> configurations = new ArrayList<>();
        xj configuration = new xj();
        configuration.a = "sdk-key";
        configuration.b = "max";
        binder.setMediationProvider("max");
        // Three calls are made, the last with no listener. Two configurations are collected, so
        // the call with a null configuration still answers.
        binder.a(configuration, configurations::add);
        binder.a((xj) null, configurations::add);
        binder.a((xj) null, (com.applovin.impl.kb) null);
        idle();
        assertEquals(2, configurations.size());

        binder.h();
        // h() starts MaxDebuggerActivity from the application.
        assertEquals(MaxDebuggerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTestCrashIsThrownOnTheMainThread() {
        // e() only schedules the crash; it is thrown from idle, which runs the main looper's task
        // on this thread.
        bind().e();
        try {
            idle();
            fail();
        } catch (RuntimeException crash) {
            assertEquals("Crash!", crash.getMessage());
        }
    }

    @Test
    public void aConsentFlowNotDoneAfterTwoSecondsOpensItsScreenUntilItIsDone() throws Exception {
        mb binder = bind();
        Client client = new Client();
        binder.a(client);
        // the answer waits on the main thread while the launcher waits two seconds
        Intent started = null;
        // Polls up to 60 times at 100 ms, about six seconds, without idling the looper, so only
        // the launcher's own timer can start the activity.
        for (int i = 0; i < 60 && started == null; i++) {
            Thread.sleep(100);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(ConsentFlowActivity.class.getName(), started.getComponent().getClassName());
        // the screen hosts the flow, which is done as soon as the main thread answers
        Activity screen = Robolectric.buildActivity(ConsentFlowActivity.class, started).setup().get();
        assertTrue(screen.isFinishing());
        // "consent screen" now falls between the start and the completion of the flow.
        assertEquals("[ready, consent started, consent screen, consent completed, cmp false, networks AppLovin]", client.heard.toString());

        // a flow not done yet keeps its screen open until it is
        jj pending = new jj();
        // The intent is built around an object that has not been given b(true) yet.
        screen = Robolectric.buildActivity(ConsentFlowActivity.class, ConsentFlowActivity.buildIntent(app, pending)).setup().get();
        assertFalse(screen.isFinishing());
        // b(true) on that object finishes the already open screen at once, without idling.
        pending.b(true);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCmpFlowScreenReportsItsResultAndCloses() {
        mb binder = bind();
        binder.a(new Client());
        idle();
        List<b1_2> results = new ArrayList<>();
        binder.a(results::add);
        // The activity started by the call above is taken from the application's started intents
        // and built.
        Activity screen = Robolectric.buildActivity(CmpFlowActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        assertEquals("No CMP SDK is integrated", results.get(0).error.getMessage());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theSpringboardHandsItselfOnAndCloses() {
        List<Activity> consumed = new ArrayList<>();
        // buildIntent takes a callback that receives the built activity; setup runs it, then the
        // screen finishes.
        Activity screen = Robolectric.buildActivity(SpringboardActivity.class, SpringboardActivity.buildIntent(app, consumed::add)).setup().get();
        assertEquals(Collections.singletonList(screen), consumed);
        assertTrue(screen.isFinishing());

        try {
            // The lambda throws the checked RemoteException, so the callback's type must declare
            // it; setup surfaces it as the cause of a RuntimeException.
            Robolectric.buildActivity(SpringboardActivity.class, SpringboardActivity.buildIntent(app, activity -> {
                throw new RemoteException("gone");
            })).setup();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof RemoteException);
        }
    }
}
