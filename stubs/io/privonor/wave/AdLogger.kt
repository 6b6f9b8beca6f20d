/*
 * Stand-in for the Wave SDK's logger: writes to the Android log.
 */
package io.privonor.wave

import android.util.Log

object AdLogger {
    fun debug(message: String) {
        Log.d("Wave", message)
    }
}
