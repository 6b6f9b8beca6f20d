/*
 * Stand-in for the Wave SDK's full-screen ad: a VAST video or an MRAID page, with its UI options
 * and an optional install prompt.
 */
package io.privonor.wave.dsp.domain.fullscreen

sealed class FullscreenAd(val id: String, val uiOptions: UIOptions?, val installPrompt: InstallPrompt?) {
    enum class AdFormat { VAST, MRAID }

    data class InstallPrompt(val url: String?, val timeout: Long)

    class Vast(id: String, uiOptions: UIOptions? = null, installPrompt: InstallPrompt? = null) : FullscreenAd(id, uiOptions, installPrompt)

    class MRAID(id: String, uiOptions: UIOptions? = null, installPrompt: InstallPrompt? = null) : FullscreenAd(id, uiOptions, installPrompt)
}
