/*
 * Stand-in for the Wave SDK's ad view: shows an ad in the screen's binding once its state is set;
 * "Close" closes it through the view model.
 */
package io.privonor.wave

abstract class AdView(protected val viewModel: FullscreenAdViewModel, protected val binding: ActivityWaveAdViewBinding) {
    var state: Any? = null
        set(value) {
            field = value
            bind(value)
        }
    var installUrl: String? = null
        private set

    open fun initialize() {
        binding.countdownClose.setOnClickListener { viewModel.close() }
    }

    open fun stop() {
    }

    abstract fun bind(state: Any?)

    fun showInstallPrompt(url: String, timeout: Long) {
        installUrl = url
    }
}
