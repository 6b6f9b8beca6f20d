/*
 * Detects engaged clicks on an ad WebView in two ways: a semantic path reports an expand or
 * collapse action after a fixed delay, and a visual path compares screenshots through
 * VisualDiffEngine. The visual path first measures how much the creative changes on its own (the
 * ambient phase). After a creative click it samples new frames and reports only if the change
 * beats both the profile threshold and the scaled ambient level. Every coroutine runs in one
 * supervisor scope on the main dispatcher. Build instances through create, since only it sets the
 * WebView reference that the visual path and click handling need.
 */
package io.bidmachine.rendering.internal.detector.engagedclick

import android.os.SystemClock
import android.view.View
import android.webkit.WebView
import io.bidmachine.iab.mraid.MraidWebViewController
import io.bidmachine.rendering.internal.Logger2
import io.bidmachine.rendering.model.engagedclick.CreativeProfile
import io.bidmachine.rendering.model.engagedclick.CreativeProfileInfo
import io.bidmachine.rendering.model.engagedclick.CreativeProfileParams
import io.bidmachine.rendering.model.engagedclick.EngagedClickAction
import io.bidmachine.rendering.model.engagedclick.EngagedClickData
import io.bidmachine.rendering.model.engagedclick.EngagedClickResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.milliseconds

internal class EngagedClickDetector(
    private val params: EngagedClickData,
    private val visualDiffEngine: VisualDiffEngine,
) {

    /**
     * A zero or negative durationMs falls back to the default, so 0 gives 2500 ms and 1200 stays
     * 1200 ms.
     */
    private val delayMillis = if (params.durationMs > 0L) params.durationMs else DEFAULT_DURATION_MS
    /**
     * Pending semantic report jobs; completed ones are pruned before each add, and all are
     * cancelled on external navigation.
     */
    private val jobs = mutableListOf<Job>()
    /**
     * The SupervisorJob keeps one failing child from cancelling its siblings, and Main.immediate
     * skips a redispatch when the caller is already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Never reset, so startVisualDetect starts the ambient phase at most once per instance.
     */
    private val detecting = AtomicBoolean(false)
    /**
     * Never reset, so a large ambient change can restart the ambient phase only once per instance.
     */
    private val restarted = AtomicBoolean(false)
    var profile: CreativeProfileInfo = params.creativeProfileInfo
    /**
     * A weak reference, so the detector does not keep the WebView alive after the ad is gone.
     */
    private var webViewRef: WeakReference<WebView>? = null
    /**
     * Largest frame-to-frame diff seen in the ambient loop; lastDiff holds the single early diff
     * taken 50 ms after the base shot.
     */
    private var peakDiff: Double = 0.0
    private var lastDiff: Double = 0.0
    private var visualJob: Job? = null
    private var clickJob: Job? = null
    /**
     * Once set, every later creative click is ignored, because nothing in this class clears it.
     */
    private var visualReported: Boolean = false

    constructor(engagedClickParams: EngagedClickData) : this(
        engagedClickParams,
        VisualDiffEngineImpl(engagedClickParams),
    )

    /**
     * Waits delayMs, then takes a base shot; if that capture is null, the phase ends with no data.
     * Next it takes six samples 250 ms apart, each compared with the previous successful capture.
     * From the 300 ms start delay, the loop covers about 1.8 s plus capture time. A null capture
     * skips that sample and keeps the previous frame.
     */
    private fun startAmbientDetect(view: View, delayMs: Long): Job =
        scope.launch {
            delay(delayMs.milliseconds)
            val baseShot = visualDiffEngine.captureBitmap(view) ?: return@launch
            Logger2.log(TAG, "ambient phase base Shot")
            // Quick early diff against the base shot
            launch {
                delay(50.milliseconds)
                visualDiffEngine.captureBitmap(view)?.let {
                    val diff = visualDiffEngine.computeDiff(baseShot, it)
                    lastDiff = diff
                }
            }
            var last = baseShot
            repeat(AMBIENT_ATTEMPTS) {
                delay(AMBIENT_INTERVAL_MS.milliseconds)
                val cur = visualDiffEngine.captureBitmap(view) ?: return@repeat
                val diff = visualDiffEngine.computeDiff(last, cur)
                Logger2.log(TAG, "ambient phase computed diff=$diff")
                // A large change during the ambient phase restarts it once
                if (diff >= INPUT_EVENT_THRESHOLD && restarted.compareAndSet(false, true)) {
                    Logger2.log(TAG, "ambient phase RESTARTED")
                    // This launches a new, separate ambient job and cancels the current one. If
                    // the WebView is gone, nothing is restarted and this phase just ends with its
                    // peak as it stands.
                    restartDetection()
                    return@launch
                }
                if (diff > peakDiff) peakDiff = diff
                last = cur
            }
        }

    private suspend fun runPostClickPhases(view: View, profileParams: CreativeProfileParams, clickTime: Long) {
        // Reads the ambient values before any delay, so a restart that zeroes them later does not
        // change this evaluation.
        val ambientPeak = peakDiff
        val ambientLast = lastDiff
        // With a high ambient peak a single short comparison is used instead of the sampling loop
        val skipSecond = profileParams.scale * ambientPeak > 1.0
        delay(POST_CLICK_INITIAL_DELAY_MS.milliseconds)
        val base = visualDiffEngine.captureBitmap(view) ?: return
        val postClickMaxDiff: Double
        val postAmbient: Double
        if (skipSecond) {
            delay(50.milliseconds)
            val last = visualDiffEngine.captureBitmap(view) ?: return
            postClickMaxDiff = visualDiffEngine.computeDiff(base, last)
            postAmbient = ambientLast
        } else {
            var maxDiff = 0.0
            var prev = base
            // Three samples 250 ms apart, each compared with the previous frame. If every capture
            // is null, maxDiff stays 0.
            repeat(POST_CLICK_ATTEMPTS) {
                delay(POST_CLICK_INTERVAL_MS.milliseconds)
                val cur = visualDiffEngine.captureBitmap(view) ?: return@repeat
                val diff = visualDiffEngine.computeDiff(prev, cur)
                Logger2.log(TAG, "postClick phase computed diff=$diff")
                if (diff > maxDiff) maxDiff = diff
                prev = cur
            }
            postClickMaxDiff = maxDiff
            postAmbient = ambientPeak
        }
        Logger2.log(TAG, "postClick Phase finished. diff=$postClickMaxDiff")
        // Both conditions must hold. With threshold 0.1, scale 2 and ambient 0.03, the diff must
        // reach 0.1; with ambient 0.08 it must reach 0.16.
        if (!(postClickMaxDiff >= profileParams.threshold && postClickMaxDiff >= profileParams.scale * postAmbient)) return
        Logger2.log(TAG, "EngagedClick reported")
        // Set before reporting, so any click that arrives later is already blocked.
        visualReported = true
        reportClick(
            EngagedClickResult(
                action = EngagedClickAction.VISUAL_DIFF,
                profile = profile.creativeProfile,
                profileSource = profile.profileSource,
                diff = postClickMaxDiff,
                diffAfter = postAmbient,
                durationMs = SystemClock.elapsedRealtime() - clickTime,
            )
        )
    }

    private fun cancelClickJob() {
        clickJob?.cancel()
        clickJob = null
    }

    private fun cancelJobs() {
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    private fun getWebView(): WebView? = webViewRef?.get()

    private fun restartDetection() {
        val webView = getWebView() ?: return
        visualJob?.cancel()
        visualJob = null
        peakDiff = 0.0
        lastDiff = 0.0
        visualJob = startAmbientDetect(webView, AMBIENT_RESTART_DELAY_MS)
    }

    /**
     * Requires visual params and a live WebView. The compareAndSet makes concurrent or repeated
     * calls start only one ambient job.
     */
    fun startVisualDetect() {
        params.params ?: return
        val view = getWebView() ?: return
        if (!detecting.compareAndSet(false, true)) return
        Logger2.log(TAG, "startVisualDetect profile: ${profile.creativeProfile}")
        peakDiff = 0.0
        lastDiff = 0.0
        visualJob = startAmbientDetect(view, AMBIENT_START_DELAY_MS)
    }

    /**
     * Each call launches its own delayed report, and earlier pending reports are not cancelled. So
     * two calls within delayMillis produce two reports.
     */
    fun scheduleSemanticReport(action: EngagedClickAction) {
        Logger2.log(TAG, "scheduleSemanticReport: ${action.value}")
        val start = SystemClock.elapsedRealtime()
        jobs.removeAll(Job::isCompleted)
        jobs.add(
            scope.launch {
                delay(delayMillis.milliseconds)
                reportClick(
                    EngagedClickResult(
                        action = action,
                        profile = profile.creativeProfile,
                        profileSource = profile.profileSource,
                        diff = null,
                        diffAfter = null,
                        durationMs = SystemClock.elapsedRealtime() - start,
                    )
                )
                Logger2.log(TAG, "endInteractionWindow: ${action.value}")
            }
        )
    }

    /**
     * Drops the pending visual evaluation and every pending semantic report, but the ambient job
     * keeps running.
     */
    fun onExternalNavigation(url: String) {
        Logger2.log(TAG, "External navigation detected: $url")
        cancelClickJob()
        cancelJobs()
    }

    fun release() {
        // Cancels every job, including the ambient one. The scope stays cancelled, so later
        // launches do not run their bodies.
        scope.cancel()
        visualJob = null
        clickJob = null
        jobs.clear()
        webViewRef?.clear()
        webViewRef = null
    }

    fun onCollapse() {
        // Stops any visual evaluation in progress, so this action is reported through the semantic
        // path instead.
        cancelClickJob()
        scheduleSemanticReport(EngagedClickAction.COLLAPSE)
    }

    fun onExpand() {
        cancelClickJob()
        scheduleSemanticReport(EngagedClickAction.EXPAND)
    }

    fun onCreativeClicked() {
        val profileParams = params.params ?: return
        Logger2.log(TAG, "Creative clicked")
        if (profile.creativeProfile !in supportedProfiles) return
        if (visualReported) {
            Logger2.log(TAG, "Visual path already reported in this phase, input ignored")
            return
        }
        // Only one post-click evaluation runs at a time; clicks during it are dropped rather than
        // queued.
        if (clickJob?.isActive == true) return
        val view = getWebView() ?: return
        val clickTime = SystemClock.elapsedRealtime()
        clickJob = scope.launch {
            runPostClickPhases(view, profileParams, clickTime)
        }
    }

    fun startIfSupported() {
        if (profile.creativeProfile !in supportedProfiles) return
        Logger2.log(TAG, "visualDetect start() PROFILE IS: ${profile.creativeProfile}")
        startVisualDetect()
    }

    /**
     * When clickDetails is null, the result is only logged.
     */
    private fun reportClick(result: EngagedClickResult) {
        Logger2.log(TAG, "reportEngagedClick: $result")
        params.clickDetails?.reportEngagedClick(result)
    }

    companion object {
        private const val TAG = "EngagedClick"
        private const val DEFAULT_DURATION_MS = 2500L
        private const val AMBIENT_START_DELAY_MS = 300L
        private const val AMBIENT_RESTART_DELAY_MS = 50L
        private const val AMBIENT_ATTEMPTS = 6
        private const val AMBIENT_INTERVAL_MS = 250L
        private const val INPUT_EVENT_THRESHOLD = 0.9
        private const val POST_CLICK_INITIAL_DELAY_MS = 100L
        private const val POST_CLICK_ATTEMPTS = 3
        private const val POST_CLICK_INTERVAL_MS = 250L

        /**
         * Gates both the ambient start and click handling; any other profile makes both return
         * early.
         */
        private val supportedProfiles = listOf(
            CreativeProfile.PLAYABLE,
            CreativeProfile.LIKELY_PLAYABLE,
            CreativeProfile.INTERACTIVE_HTML,
        )

        /**
         * Wraps the controller's WebView in a weak reference right after construction.
         */
        fun create(
            engagedClickParams: EngagedClickData,
            mraidWebViewController: MraidWebViewController,
        ): EngagedClickDetector =
            EngagedClickDetector(engagedClickParams).apply {
                webViewRef = WeakReference(mraidWebViewController.getWebView())
            }
    }
}
