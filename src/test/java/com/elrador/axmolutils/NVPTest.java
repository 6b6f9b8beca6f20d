/*
 * Drives NVP's static cpp_ calls the way the game does, and checks the VideoView they put into the
 * activity's content view, as found by Media.videoIn. A key must go through cpp_c, then cpp_s,
 * then cpp_sVR before a view exists. Once Media.open has run on the view, NVP reports to native
 * code, and the reports are recorded in NativeCalls.calls. cpp_r removes the view and forgets the
 * key.
 */
package com.elrador.axmolutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.startup.InitializationProvider;

import com.elrador.cpp.AppActivity;
import com.elrador.host.Media;
import com.elrador.host.NativeCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NVPTest {
    private ActivityController<AppActivity> app;
    private ViewGroup content;

    @Before
    public void start() {
        // Each test gets a new AppActivity, and its content view is where the video view is
        // searched for.
        app = Robolectric.buildActivity(AppActivity.class).setup();
        content = app.get().findViewById(android.R.id.content);
        NativeCalls.calls.clear();
    }

    private VideoView video() {
        return Media.videoIn(content);
    }

    @Test
    public void aVideoIsLoadedPlacedPlayedHiddenShownAndReleased() {
        NVP.cpp_c("intro-key");
        NVP.cpp_s("intro-key", "intro.mp4");
        NVP.cpp_sVR("intro-key", 10, 20, 160, 90);
        VideoView video = video();
        Media.open(video);
        NVP.cpp_p("intro-key");

        // "intro.mp4" becomes the raw resource intro of the app's package, with the extension
        // dropped.
        assertEquals("android.resource://com.elrador.mrsuper/raw/intro", shadowOf(video).getVideoURIString());
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) video.getLayoutParams();
        // cpp_sVR's numbers are left, top, width and height: (10, 20, 160, 90) gives margins 10
        // and 20 and a size of 160 by 90.
        assertEquals(10, place.leftMargin);
        assertEquals(20, place.topMargin);
        assertEquals(160, place.width);
        assertEquals(90, place.height);
        assertTrue(video.isPlaying());
        // Exactly one report for the key after the open, and nothing else.
        assertEquals("[cDLV(intro-key)]", NativeCalls.calls.toString());

        NVP.cpp_tH("intro-key", true);
        assertEquals(View.GONE, video.getVisibility());
        video.pause();
        // Showing the view again restarts a video that was paused while hidden.
        NVP.cpp_tH("intro-key", false);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertTrue(video.isPlaying());

        NVP.cpp_r("intro-key");
        // After cpp_r the key is unknown, so the cpp_s and cpp_sVR below create no view.
        assertNull(video());
        NVP.cpp_s("intro-key", "intro.mp4");
        NVP.cpp_sVR("intro-key", 0, 0, 10, 10);
        assertNull(video());
    }

    @Test
    public void playCalledByTheGameThreadRightAfterSetVideoStartsIt() throws Exception {
        // All four calls come from a thread other than the main one, so they reach the view only
        // through the main looper, which is idled after join.
        Thread game = new Thread(() -> {
            NVP.cpp_c("game-key");
            NVP.cpp_s("game-key", "intro.mp4");
            NVP.cpp_sVR("game-key", 0, 0, 100, 100);
            NVP.cpp_p("game-key");
        });
        game.start();
        game.join();
        shadowOf(Looper.getMainLooper()).idle();

        // The cpp_p issued before the main thread built the view still starts the video.
        assertTrue(video().isPlaying());
        NVP.cpp_r("game-key");
    }

    @Test
    public void aMissingVideoFailsAndDropsTheView() {
        NVP.cpp_c("missing-key");
        NVP.cpp_s("missing-key", "missing.mp4");
        NVP.cpp_sVR("missing-key", 0, 0, 100, 100);
        Media.open(video());

        // A missing file reports once and removes the view, and a later cpp_sVR for the same key
        // does not bring it back.
        assertEquals("[cDFTDV(missing-key)]", NativeCalls.calls.toString());
        assertNull(video());
        NVP.cpp_sVR("missing-key", 0, 0, 100, 100);
        assertNull(video());
    }

    @Test
    public void callsBeforeCreateOrBeforeTheVideoDoNothing() {
        // cpp_s on a key that was never created, then calls on a created key that never had cpp_s:
        // none of them builds a view or reports.
        NVP.cpp_s("unknown-key", "intro.mp4");
        NVP.cpp_c("early-key");
        NVP.cpp_tH("early-key", false);
        NVP.cpp_p("early-key");
        NVP.cpp_sVR("early-key", 0, 0, 100, 100);

        assertNull(video());
        assertTrue(NativeCalls.calls.isEmpty());
    }

    @Test
    public void returningToTheForegroundResumesAStartedFocusedVideo() {
        // Android starts androidx.startup's provider, which starts the process lifecycle, before any
        // activity. Its state lives as long as the JVM, so this is the one test that starts it.
        Robolectric.setupContentProvider(InitializationProvider.class);
        // start runs again, so the activity is built after the provider.
        start();
        NVP.cpp_c("resume-key");
        NVP.cpp_s("resume-key", "intro.mp4");
        NVP.cpp_sVR("resume-key", 0, 0, 100, 100);
        VideoView video = video();
        NVP.cpp_p("resume-key");
        // The video is started and holds focus before the app leaves the foreground.
        video.requestFocus();

        app.pause().stop();
        video.pause();
        // One second on the main looper lets the lifecycle events delayed after stop be
        // dispatched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(video.isPlaying());
        // On return the video plays again and its state is START.
        app.start().resume();

        assertTrue(video.isPlaying());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
