/*
 * Stand-in for the Wave SDK's licence screen: lists the SDK's open-source licences.
 */
package io.privonor.wave.ui.license

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class LicenseActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "Licenses" })
    }
}
