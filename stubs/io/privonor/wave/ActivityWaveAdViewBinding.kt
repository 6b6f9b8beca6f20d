/*
 * Stand-in for the Wave SDK's view binding of its ad screen, with the views its code binds: the
 * video, the top bar (info, logo), "Replay" (close), "Close" (countdownClose), "Mute", "Skip" and
 * the install icon.
 */
package io.privonor.wave

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Builds the ad screen's views in code and takes only the context from the inflater, whereas a
 * generated view binding inflates its layout from XML.
 */
class ActivityWaveAdViewBinding private constructor(context: Context) {
    /** The ad's video: a solid "Ad" shape that plays, pauses and replays. */
    class VastVideoView(context: Context) : FrameLayout(context) {
        var playback = "stopped"
            private set

        init {
            addView(TextView(context).apply {
                text = "Ad"
                textSize = 48f
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.rgb(0x1E, 0x5A, 0xC8))
            }, LayoutParams(-1, -1))
        }

        fun replay() {
            playback = "playing"
        }

        fun pause() {
            if (playback == "playing") playback = "paused"
        }

        fun resume() {
            if (playback == "paused") playback = "playing"
        }

        /** Shows the frame it stopped at again, without playing. */
        fun restore() {
            invalidate()
        }
    }

    class TopBar(context: Context) {
        val root = LinearLayout(context)
        val info = Button(context).apply { text = "Info" }
        val logo = TextView(context).apply { text = "Wave"; setTextColor(Color.WHITE) }

        init {
            root.addView(info)
            root.addView(logo)
        }
    }

    val root = FrameLayout(context).apply { setBackgroundColor(Color.BLACK) }
    val vastView = VastVideoView(context)
    val topBar = TopBar(context)
    val close = Button(context).apply { text = "Replay" }
    val countdownClose = Button(context).apply { text = "Close" }
    val mute = Button(context).apply { text = "Mute" }
    val skipVideo = Button(context).apply { text = "Skip"; visibility = View.GONE }
    val videoInstallButtonIconContainer = FrameLayout(context).apply { visibility = View.GONE }
    val videoInstallIcon = ImageView(context)

    init {
        root.addView(vastView, FrameLayout.LayoutParams(-1, -1))
        root.addView(topBar.root, FrameLayout.LayoutParams(-1, -2, Gravity.TOP))
        root.addView(close, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.START))
        root.addView(countdownClose, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END).apply { topMargin = 120 })
        root.addView(mute, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.END))
        root.addView(skipVideo, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_VERTICAL or Gravity.END))
        videoInstallButtonIconContainer.addView(videoInstallIcon)
        root.addView(videoInstallButtonIconContainer, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityWaveAdViewBinding(inflater.context)
    }
}
