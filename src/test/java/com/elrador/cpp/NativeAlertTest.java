/*
 * Checks that NativeAlert.cpp_show builds an AlertDialog from its title, message and three button
 * labels, and that each way of dismissing it reports the alert id and a result code through
 * NativeCalls.calls. The show helper idles the main looper so the dialog exists before it is
 * fetched as the latest one.
 */
package com.elrador.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.elrador.host.NativeCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NativeAlertTest {
    @Before
    public void start() {
        NativeCalls.calls.clear();
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static AlertDialog show(int alertId) {
        NativeAlert.cpp_show(alertId, "Quit?", "Progress is saved", "No", "Yes", "Later");
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void eachButtonAndCancellingReportTheirCode() {
        AlertDialog dialog = show(1);
        assertEquals("Quit?", shadowOf(dialog).getTitle().toString());
        assertEquals("Progress is saved", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        show(2).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        show(3).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        show(4).cancel();
        // Runs whatever the clicks and the cancel left queued, so every callback is recorded
        // before the list is compared.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // The codes by exit are: negative gives 1, positive gives 3, neutral gives 2, and
        // cancelling also gives 1, the same as the negative button.
        assertEquals(Arrays.asList("alertDidDismiss(1, 1)", "alertDidDismiss(2, 3)", "alertDidDismiss(3, 2)", "alertDidDismiss(4, 1)"),
                NativeCalls.calls);
    }
}
