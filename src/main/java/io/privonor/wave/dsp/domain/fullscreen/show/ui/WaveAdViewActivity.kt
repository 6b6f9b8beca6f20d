package io.privonor.wave.dsp.domain.fullscreen.show.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.privonor.wave.ActivityWaveAdViewBinding
import io.privonor.wave.AdActivityException
import io.privonor.wave.AdBaseActivity
import io.privonor.wave.AdControllerFactory
import io.privonor.wave.AdLogger
import io.privonor.wave.AdTracker
import io.privonor.wave.AdView
import io.privonor.wave.BottomSheetBinding
import io.privonor.wave.FullscreenAdViewModel
import io.privonor.wave.FullscreenAdViewModelFactory
import io.privonor.wave.LoadedState
import io.privonor.wave.MraidAdView
import io.privonor.wave.PrivacyDialog
import io.privonor.wave.R
import io.privonor.wave.ServiceLocator
import io.privonor.wave.SharedServices
import io.privonor.wave.WindowUtils
import io.privonor.wave.applyInsets
import io.privonor.wave.applyMargin
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd.AdFormat
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast.VastAdView
import io.privonor.wave.enableTouch
import io.privonor.wave.getCenter
import io.privonor.wave.mergeRect
import io.privonor.wave.observeCutout
import io.privonor.wave.openUrl
import io.privonor.wave.overlaps
import io.privonor.wave.show
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.ui.license.LicenseActivity

/**
 * Activity for displaying fullscreen ads in VAST and MRAID formats.
 *
 * It sets up the ad view, observes the view model and manages the bottom sheet
 * with additional ad information.
 *
 * @see AdBaseActivity
 * @see FullscreenAdViewModel
 * @see AdView
 */
class WaveAdViewActivity : AdBaseActivity() {

    private lateinit var adInfo: Pair<String, String>
    lateinit var binding: ActivityWaveAdViewBinding
    private lateinit var bottomSheetBinding: BottomSheetBinding
    /**
     * This is set in onPause so that viewModel.onResume runs only after a real pause, not on the
     * first onResume after onCreate.
     */
    private var pendingResume = false

    private val bottomSheetDialog by lazy {
        BottomSheetDialog(this, R.style.PrivonorWaveBottomSheetDialogTheme).apply {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            window?.let { window ->
                WindowUtils.setupWindow(window)
            }
        }
    }

    private val viewModel: FullscreenAdViewModel by lazy {
        ViewModelProvider(
            this,
            FullscreenAdViewModelFactory(this, adInfo)
        )[FullscreenAdViewModel::class.java]
    }

    private val adService: AdControllerFactory
        get() = ServiceLocator.adControllerFactory()
    private val adTracker: AdTracker
        get() = ServiceLocator.adTracker()

    private val privacyDialog: PrivacyDialog
        get() = SharedServices.privacyDialog()

    private val adView: AdView by lazy {
        val adController = adService.create(adInfo.first)
        // Every format other than MRAID, including unknown ones, is shown with VastAdView.
        when (viewModel.adFormat) {
            AdFormat.MRAID -> MraidAdView(viewModel, binding, adController, adTracker)
            else -> VastAdView(viewModel, binding, adController, adTracker)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            binding = ActivityWaveAdViewBinding.inflate(layoutInflater)
            // This must run before the first access to viewModel or adView, because both lazily
            // read adInfo.
            parseIntentExtras()
            setContentView(binding.root)
            WindowUtils.setupWindow(window)
            viewModel.initialize()
            adView.initialize()
            setupBottomSheet()
            observeViewModel()
            // The ad view starts out stopped once the observers are attached.
            adView.stop()
            scheduleCountdownPosition()
            bindCloseButton()
            setupCutoutHandling()
            applyTopBarInsets()
        } catch (e: Exception) {
            // The error report runs on the CPU executor, so the main thread is not held up before
            // finish.
            cpuExecutor {
                ServiceLocator.errorReporting().report(
                    "AD_ACTIVITY_CREATION_FAILURE",
                    e
                )
            }
            // The view model is lazy and reads adInfo, so it is only touched once adInfo exists;
            // otherwise building it here would throw inside the catch block.
            if (::adInfo.isInitialized) {
                viewModel.reportError(e)
            } else {
                // An empty id lets onDestroy read adInfo.first without an uninitialized-property
                // exception, and its empty check then skips the release.
                adInfo = "" to ""
            }
            finish()
        }
    }

    private fun startPlayback() {
        // Only a loaded VAST ad has a video to rewind; MRAID ads go straight to prepare and bind.
        if (viewModel.vastState is LoadedState && viewModel.adFormat == AdFormat.VAST) {
            binding.vastView.replay()
        }
        viewModel.prepare()
        adView.bind(viewModel.vastState)
    }

    private fun bindCloseButton() {
        // The close view restarts playback through startPlayback rather than finishing the
        // activity.
        binding.close.setOnClickListener {
            startPlayback()
        }
    }

    /**
     * Observes ViewModel LiveData and updates UI accordingly
     */
    private fun observeViewModel() {
        // Observe ad data and configure VAST view when data is available
        viewModel.adData.observe(this) { adData ->
            AdLogger.debug("WaveAdViewActivity#observeViewModelLiveData: adData is received")
            if (adData != null) {
                adView.state = LoadedState
                adData.installPrompt?.let { prompt ->
                    prompt.url?.let { url ->
                        viewModel.showInstallButton(true)
                        adView.showInstallPrompt(url, prompt.timeout)
                    }
                }
                if (adData is FullscreenAd.Vast) {
                    (adView as? VastAdView)?.bindVast(adData)
                    adData.uiOptions?.video?.installButton?.icon?.uri?.let {
                        binding.videoInstallIcon.setImageURI(it)
                        show(binding.videoInstallButtonIconContainer)
                    }
                }
            }
        }

        // Handle landing page URL
        viewModel.landingUrl.observe(this) { url ->
            if (!url.isNullOrEmpty()) {
                openLandingUrl(url)
            }
        }

        // Close activity when finish event is triggered
        viewModel.finishEvent.observe(this) {
            finish()
        }

        // Stop the ad view when stop event is triggered
        viewModel.stopEvent.observe(this) {
            adView.stop()
        }

        // Close activity when close event is triggered
        viewModel.closeEvent.observe(this) {
            finish()
        }

        // Show/hide about button based on configuration
        viewModel.aboutVisible.observe(this) { visible ->
            bottomSheetBinding.buttonAbout.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    private fun pauseVastPlayback() {
        if (viewModel.vastState is LoadedState && viewModel.adFormat == AdFormat.VAST) {
            binding.vastView.pause()
        }
    }

    private fun parseIntentExtras() {
        val adId = intent.getStringExtra("adId")
        val adViewType = intent.getStringExtra("adViewType")
        if (adId == null || adViewType == null) {
            // The message can contain "null" when the ad id extra is absent.
            throw AdActivityException("Missing ad info in Activity creation: $adId")
        }
        adInfo = adId to adViewType
    }

    private fun resumeVastPlayback() {
        if (viewModel.vastState is LoadedState && viewModel.adFormat == AdFormat.VAST) {
            binding.vastView.resume()
        }
    }

    /**
     * Sets up the bottom sheet dialog with ad information
     */
    private fun setupBottomSheet() {
        bottomSheetBinding = BottomSheetBinding.inflate(layoutInflater).apply {
            val bsd = this@WaveAdViewActivity.bottomSheetDialog
            bsd.setContentView(this.root)
            bsd.dismissWithAnimation = true
            bsd.behavior.isDraggable = false
            // Back presses and outside touches do not dismiss the sheet, so it closes only through
            // toggleBottomSheet.
            bsd.setCancelable(false)

            moreButton.setOnClickListener { toggleBottomSheet() }
            infoContainer.infoButton.setOnClickListener { toggleBottomSheet() }

            // Time spent with the sheet open is excluded from tracking and playback, and both
            // resume when it closes.
            bsd.setOnDismissListener {
                viewModel.tracker.resumeTracking()
                resumeVastPlayback()
            }
            bsd.setOnShowListener {
                viewModel.tracker.pauseTracking()
                pauseVastPlayback()
            }
            buttonAbout.setOnClickListener { showConsentDialog() }
            licenseButton.setOnClickListener { openLicense() }
        }

        binding.topBar.info.setOnClickListener { toggleBottomSheet() }

    }

    /**
     * Shows the consent dialog
     */
    private fun showConsentDialog() {
        privacyDialog.show(this, null, true)
    }

    /**
     * Opens the license activity
     */
    private fun openLicense() {
        val intent = Intent(this, LicenseActivity::class.java)
        startActivity(intent)
    }

    /**
     * Toggles the bottom sheet dialog visibility
     */
    private fun toggleBottomSheet() {
        if (bottomSheetDialog.isShowing) {
            bottomSheetDialog.dismiss()
        } else {
            bottomSheetDialog.show()
            // The window setup is applied again after every show, not only when the dialog is
            // first created.
            bottomSheetDialog.window?.let { WindowUtils.setupWindow(it) }
        }
    }

    /**
     * Stores the center of the countdown view in the view model once the
     * view has been laid out.
     */
    private fun scheduleCountdownPosition() {
        binding.apply {
            // Posting defers the read until after layout, so getCenter sees the view's laid-out
            // position.
            countdownClose.post {
                val center = countdownClose.getCenter()
                viewModel.countdownPosition.set(center)
            }
        }
    }

    private fun applyTopBarInsets() {
        binding.apply {
            topBar.root.applyInsets()
        }
    }

    private fun setupCutoutHandling() {
        binding.apply {

            // If either the countdown or the mute view hits the cutout, close, skip and countdown
            // are all shifted by the merged margins.
            countdownClose.observeCutout { countdownView, cutoutRect, safeAreaRect, _, initialMarginRect ->
                if (countdownView.overlaps(cutoutRect) || mute.overlaps(cutoutRect)) {
                    listOf(close, skipVideo, countdownView).forEach {
                        val margins = initialMarginRect.mergeRect(safeAreaRect)
                        it.applyMargin(margins)
                    }
                }
            }

            // The mute view moves on its own, under the same either-view overlap condition.
            mute.observeCutout { muteView, cutoutRect, safeAreaRect, _, initialMarginRect ->
                if (muteView.overlaps(cutoutRect) || countdownClose.overlaps(cutoutRect)) {
                    val margins = initialMarginRect.mergeRect(safeAreaRect)
                    muteView.applyMargin(margins)
                }
            }

            topBar.info.enableTouch()

            topBar.logo.enableTouch()
        }
    }

    /**
     * Opens the landing page URL
     *
     * @param url The landing page URL to open
     */
    private fun openLandingUrl(url: String) {
        // If openUrl returns false, the view model handles the URL instead.
        if (!openUrl(this, url)) {
            // Otherwise let the view model handle the URL
            viewModel.handleLandingUrl(url)
        }
    }

    /**
     * Back presses are ignored while the ad is shown.
     */
    override fun onBackPressed() {
    }

    /**
     * Releases the ad and its tracking when the activity was created with a valid ad id.
     */
    override fun onDestroy() {
        val adServerAdId = adInfo.first

        // An empty id means creation failed before the extras were parsed, so there is no ad or
        // tracker to release.
        if (adServerAdId.isNotEmpty()) {
            adService.release(adServerAdId, viewModel.closeReason)
            viewModel.tracker.release()
            viewModel.destroy()
        }

        // The ad and tracker are released before the superclass tears down the activity.
        super.onDestroy()
    }

    override fun onPause() {
        pendingResume = true

        // Pause ad tracking and playback unless the bottom sheet is showing
        if (!bottomSheetDialog.isShowing) {
            viewModel.tracker.pauseTracking()
            pauseVastPlayback()
        }

        // The view model is not told about a pause that is part of finishing.
        if (!isFinishing) {
            viewModel.onPause()
        }
        super.onPause()
    }

    /**
     * Called when the activity is about to start interacting with the user.
     */
    override fun onResume() {
        super.onResume()

        // Resume ad tracking when app is brought back to foreground
        // but only if the bottom sheet is not showing
        if (!bottomSheetDialog.isShowing) {
            viewModel.tracker.resumeTracking()
            resumeVastPlayback()
        } else {
            binding.vastView.restore()
        }

        // Notify the view model when returning after a pause
        if (pendingResume) {
            pendingResume = false
            viewModel.onResume()
        }
    }
}
