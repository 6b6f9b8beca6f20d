/*
 * Stand-in for the Wave SDK's VAST ad view: plays the ad's video in the binding's video view.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast

import io.privonor.wave.ActivityWaveAdViewBinding
import io.privonor.wave.AdControllerFactory
import io.privonor.wave.AdTracker
import io.privonor.wave.AdView
import io.privonor.wave.FullscreenAdViewModel
import io.privonor.wave.LoadedState
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd

class VastAdView(
    viewModel: FullscreenAdViewModel,
    binding: ActivityWaveAdViewBinding,
    private val adController: AdControllerFactory.AdController,
    private val adTracker: AdTracker
) : AdView(viewModel, binding) {
    var ad: FullscreenAd.Vast? = null
        private set

    /** Loads the ad's video and plays it. */
    fun bindVast(ad: FullscreenAd.Vast) {
        this.ad = ad
        binding.vastView.replay()
    }

    override fun stop() {
        binding.vastView.pause()
    }

    override fun bind(state: Any?) {
        if (state == LoadedState) {
            binding.vastView.replay()
        }
    }
}
