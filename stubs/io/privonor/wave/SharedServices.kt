/*
 * Stand-in for the Wave SDK's shared services: the privacy dialog.
 */
package io.privonor.wave

object SharedServices {
    private val dialog = PrivacyDialog()

    fun privacyDialog() = dialog
}
