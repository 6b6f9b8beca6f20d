/*
 * Stand-in for the Wave SDK's MRAID ad view: the ad page is the solid "Ad" shape, shown once bound.
 */
package io.privonor.wave

import android.view.View

class MraidAdView(
    viewModel: FullscreenAdViewModel,
    binding: ActivityWaveAdViewBinding,
    private val adController: AdControllerFactory.AdController,
    private val adTracker: AdTracker
) : AdView(viewModel, binding) {
    override fun initialize() {
        super.initialize()
        binding.vastView.visibility = View.INVISIBLE
    }

    override fun bind(state: Any?) {
        binding.vastView.visibility = if (state == LoadedState) View.VISIBLE else View.INVISIBLE
    }
}
