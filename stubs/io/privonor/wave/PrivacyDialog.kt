/*
 * Stand-in for the Wave SDK's privacy dialog: a plain dialog about the ad's use of data, with an
 * "OK" button.
 */
package io.privonor.wave

import android.app.Activity
import android.app.AlertDialog

class PrivacyDialog {
    fun show(activity: Activity, vendor: String?, fromAd: Boolean) {
        AlertDialog.Builder(activity)
            .setTitle("Privacy")
            .setMessage("This ad is chosen with data about this device.")
            .setPositiveButton("OK", null)
            .show()
    }
}
