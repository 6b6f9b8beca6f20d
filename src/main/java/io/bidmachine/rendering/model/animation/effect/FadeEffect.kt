/*
 * Fades a view between its saved alpha and 0: forward animates to 0, while reverse first sets
 * alpha to 0 and then animates back to the saved alpha.
 */
package io.bidmachine.rendering.model.animation.effect

import android.animation.ObjectAnimator
import android.view.View

/**
 * Not restorable, animating effect
 */
class FadeEffect : AnimationEffect {

    /**
     * Stays 1 until saveState runs, so without that call the view fades from and back to fully
     * opaque.
     */
    private var savedAlpha: Float = 1F

    override val isAnimating: Boolean = true

    override val isRestorable: Boolean = false

    override fun saveState(view: View) {
        savedAlpha = view.alpha
    }

    override fun restoreState(view: View) {
        view.alpha = savedAlpha
    }

    override fun createAnimator(view: View, reverse: Boolean): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, View.ALPHA, if (reverse) savedAlpha else 0F)
    }

    override fun applyInitialState(view: View, reverse: Boolean) {
        view.alpha = if (reverse) 0F else savedAlpha
    }

}
