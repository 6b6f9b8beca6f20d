/*
 * Effect that changes nothing: it creates no animator and keeps the interface's empty state hooks.
 */
package io.bidmachine.rendering.model.animation.effect

import android.animation.Animator
import android.view.View

/**
 * Restorable, not animating effect (do nothing)
 */
class NoOpEffect : AnimationEffect {

    override val isAnimating: Boolean = false

    override val isRestorable: Boolean = true

    override fun createAnimator(view: View, reverse: Boolean): Animator? {
        return null
    }

}
