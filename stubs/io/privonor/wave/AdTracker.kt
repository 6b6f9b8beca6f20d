/*
 * Stand-in for the Wave SDK's ad tracker: tracks an ad's viewing time while it runs.
 */
package io.privonor.wave

class AdTracker {
    var tracking = true
        private set
    var released = false
        private set

    fun pauseTracking() {
        tracking = false
    }

    fun resumeTracking() {
        tracking = !released
    }

    fun release() {
        released = true
        tracking = false
    }
}
