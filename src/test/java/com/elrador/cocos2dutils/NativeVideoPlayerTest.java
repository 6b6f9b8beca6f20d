/*
 * Checks NativeVideoPlayer, which shows a VideoView inside the activity's content view. The view
 * appears only after setVideoRect gives it a place, and the rectangle becomes its FrameLayout
 * margins and size. show takes a file name that is expected to resolve to a raw resource, and a
 * missing file reports a failure to the native side and removes the view. The activity forwards
 * its resume to the player, which restarts a paused video only if play was called and hide has not
 * been called since. Calls made from another thread take effect once the main looper runs.
 */
package com.elrador.cocos2dutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.elrador.cpp.AppActivity;
import com.elrador.host.Media;
import com.elrador.host.NativeCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NativeVideoPlayerTest {
    private ActivityController<AppActivity> app;
    private ViewGroup content;

    @Before
    public void start() {
        app = Robolectric.buildActivity(AppActivity.class).setup();
        content = app.get().findViewById(android.R.id.content);
        NativeCalls.calls.clear();
    }

    private VideoView video() {
        // Media.videoIn returns the VideoView found in the content view, or null when none is
        // present.
        return Media.videoIn(content);
    }

    @Test
    public void aVideoIsShownPlacedPlayedResumedAndHidden() {
        // The number passed to create is the only argument the factory takes; the tests use 42, 7,
        // 1 and 2.
        NativeVideoPlayer player = NativeVideoPlayer.create(42L);
        player.show("intro.mp4");
        // show alone adds no view, which shows that the view depends on a later setVideoRect.
        assertNull(video());
        player.setVideoRect(10, 20, 160, 90);
        VideoView video = video();
        // Media.open is run on the view before play, so that play has an opened video to start.
        Media.open(video);
        player.play();

        // The file name "intro.mp4" is expected to be read as the raw resource intro of the app's
        // package, with the extension dropped.
        assertEquals("android.resource://com.elrador.mrsuper/raw/intro", shadowOf(video).getVideoURIString());
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) video.getLayoutParams();
        // The rectangle arguments are x, y, width and height: 10 and 20 become the left and top
        // margins, and 160 and 90 become the width and height.
        assertEquals(10, place.leftMargin);
        assertEquals(20, place.topMargin);
        assertEquals(160, place.width);
        assertEquals(90, place.height);
        assertTrue(video.isPlaying());

        // AppActivity hands onResume on to the player, which restarts a video that has lost the focus
        // to the game view
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).requestFocus();
        // The game view takes focus and the video is paused, which is the state that resume has to
        // recover from.
        video.pause();
        app.pause().resume();
        assertTrue(video.isPlaying());

        player.hide();
        assertNull(video());
        // After hide, a resume must neither bring the video back nor send any native callback.
        app.pause().resume();
        assertTrue(NativeCalls.calls.isEmpty());
    }

    @Test
    public void playCalledByTheGameThreadRightAfterShowStartsTheVideo() throws Exception {
        NativeVideoPlayer player = NativeVideoPlayer.create(7L);
        // All three calls are made off the main thread, one right after the other, before any
        // main-looper work has run.
        Thread game = new Thread(() -> {
            player.show("intro.mp4");
            player.setVideoRect(0, 0, 100, 100);
            player.play();
        });
        game.start();
        game.join();
        // The work posted by that thread takes effect only here, and it must end with the video
        // playing even though play was called before the view existed.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(video().isPlaying());
    }

    @Test
    public void aMissingVideoFailsAndIsHidden() {
        NativeVideoPlayer player = NativeVideoPlayer.create(42L);
        player.show("missing.mp4");
        player.setVideoRect(0, 0, 100, 100);
        // Opening a file that does not exist is expected to send the failure callback and remove
        // the view again.
        Media.open(video());

        assertEquals("[callbackDidFailToDisplayVideo()]", NativeCalls.calls.toString());
        assertNull(video());
    }

    @Test
    public void hideBeforeShowAndResumeBeforePlayDoNothing() {
        NativeVideoPlayer hidden = NativeVideoPlayer.create(1L);
        // hide before show is a no-op, so the setVideoRect that follows must still add no view.
        hidden.hide();
        hidden.setVideoRect(0, 0, 100, 100);
        assertNull(video());

        NativeVideoPlayer unplayed = NativeVideoPlayer.create(2L);
        unplayed.show("intro.mp4");
        unplayed.setVideoRect(0, 0, 100, 100);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).requestFocus();
        app.pause().resume();
        // Here show and setVideoRect were called but play was not, so resume must leave the video
        // stopped.
        assertFalse(video().isPlaying());
    }
}
