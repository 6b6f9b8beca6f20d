/*
 * Robolectric tests that start WaveAdViewActivity from an intent carrying adId and adViewType
 * extras, then drive it through its ActivityController and by tapping views by their text. They
 * check the video view's playback string, the info sheet dialog, the activities it starts, and
 * what ServiceLocator.INSTANCE recorded, meaning the close reasons per ad id and the reported
 * errors.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.elrador.host.Screens;

import io.privonor.wave.ActivityWaveAdViewBinding;
import io.privonor.wave.ServiceLocator;
import io.privonor.wave.ui.license.LicenseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WaveAdViewActivityTest {
    /**
     * A null adId puts neither extra on the intent, whatever adViewType is. setup() takes the
     * activity through create, start and resume before it returns.
     */
    private static ActivityController<WaveAdViewActivity> open(String adId, String adViewType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaveAdViewActivity.class);
        if (adId != null) {
            intent.putExtra("adId", adId).putExtra("adViewType", adViewType);
        }
        return Robolectric.buildActivity(WaveAdViewActivity.class, intent).setup();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so work that a tap posts has happened before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aVastAdPlaysPausesForItsSheetAndCloses() {
        ActivityController<WaveAdViewActivity> screen = open("ad-1", "VAST");
        WaveAdViewActivity activity = screen.get();
        ActivityWaveAdViewBinding binding = activity.binding;
        assertTrue(binding.getVastView().isShown());
        assertEquals("playing", binding.getVastView().getPlayback());

        Screens.tap(activity, "Info");
        idle();
        // The sheet is the dialog shown most recently.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("paused", binding.getVastView().getPlayback());
        Screens.find(sheet.getWindow().getDecorView(), "More").performClick();
        idle();
        assertFalse(sheet.isShowing());
        assertEquals("playing", binding.getVastView().getPlayback());

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        Screens.tap(activity, "Close");
        assertTrue(activity.isFinishing());
        // The close reason is read only after destroy, once the activity has gone through pause
        // and stop.
        screen.pause().stop().destroy();
        assertEquals("closed", ServiceLocator.INSTANCE.adControllerFactory().getCloseReasons().get("ad-1"));
    }

    @Test
    public void anMraidAdShowsWithoutVideoAndOpensItsLicencesAndPrivacy() {
        ActivityController<WaveAdViewActivity> screen = open("ad-2", "MRAID");
        WaveAdViewActivity activity = screen.get();
        idle();
        // An MRAID ad still shows the video view, but its playback stays "stopped".
        assertTrue(activity.binding.getVastView().isShown());
        assertEquals("stopped", activity.binding.getVastView().getPlayback());

        Screens.tap(activity, "Info");
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.find(sheet.getWindow().getDecorView(), "Licenses").performClick();
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // checked only once.
        assertEquals(LicenseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Screens.find(sheet.getWindow().getDecorView(), "About").performClick();
        // Tapping About shows an alert dialog titled Privacy.
        assertEquals("Privacy", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // a pause keeps the video's place; the sheet stays open over it
        screen.pause().resume();
        assertTrue(sheet.isShowing());
    }

    @Test
    public void anAdScreenWithoutItsAdCloses() throws Exception {
        ActivityController<WaveAdViewActivity> screen = open(null, null);
        // Without its extras, the activity finishes during setup.
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        // Waits up to 50 × 20 ms = 1 s for the error report. If none arrives, the list stays empty
        // and the assertion below fails.
        for (int i = 0; i < 50 && ServiceLocator.INSTANCE.errorReporting().getReported().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("[AD_ACTIVITY_CREATION_FAILURE: Missing ad info in Activity creation: null]",
                ServiceLocator.INSTANCE.errorReporting().getReported().toString());
        // A missing adId must not be stored as a close reason under the empty key.
        assertFalse(ServiceLocator.INSTANCE.adControllerFactory().getCloseReasons().containsKey(""));
    }
}
