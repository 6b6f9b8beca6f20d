/*
 * Stand-in for the Wave SDK's view model of a full-screen ad. Its ad server is not here: the ad
 * id is answered with an ad of the format the screen was given (MRAID, else VAST). It keeps the
 * ad's state, tracker and events for the screen; closing it reports the close event.
 */
package io.privonor.wave

import android.graphics.PointF
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import java.util.concurrent.atomic.AtomicReference

class FullscreenAdViewModel(private val adInfo: Pair<String, String>) : ViewModel() {
    val adFormat: FullscreenAd.AdFormat? = FullscreenAd.AdFormat.values().firstOrNull { it.name == adInfo.second }
    var vastState: Any? = null
        private set
    val adData = MutableLiveData<FullscreenAd?>()
    val landingUrl = MutableLiveData<String?>()
    val finishEvent = MutableLiveData<Unit>()
    val stopEvent = MutableLiveData<Unit>()
    val closeEvent = MutableLiveData<Unit>()
    val aboutVisible = MutableLiveData<Boolean>()
    val countdownPosition = AtomicReference<PointF>()
    val tracker = AdTracker()
    var closeReason: String? = null
        private set
    var paused = false
        private set

    fun initialize() {
        val ad = if (adFormat == FullscreenAd.AdFormat.MRAID) FullscreenAd.MRAID(adInfo.first) else FullscreenAd.Vast(adInfo.first)
        vastState = LoadedState
        adData.value = ad
        aboutVisible.value = true
    }

    fun reportError(error: Exception) {
        closeReason = "error: ${error.message}"
    }

    /** Ready to play from the start. */
    fun prepare() {
        vastState = LoadedState
    }

    fun showInstallButton(show: Boolean) {
    }

    /** A landing page that no app opens ends the ad. */
    fun handleLandingUrl(url: String) {
        closeReason = "landing page not opened: $url"
        finishEvent.value = Unit
    }

    fun onPause() {
        paused = true
    }

    fun onResume() {
        paused = false
    }

    fun close() {
        closeReason = "closed"
        closeEvent.value = Unit
    }

    fun destroy() {
        adData.value = null
    }
}
