/*
 * Contract for one view effect: createAnimator may return null, and the three state hooks default
 * to doing nothing unless overridden.
 */
package io.bidmachine.rendering.model.animation.effect

import android.animation.Animator
import android.view.View

interface AnimationEffect {

    val isAnimating: Boolean

    val isRestorable: Boolean

    fun saveState(view: View) {
    }

    fun restoreState(view: View) {
    }

    fun createAnimator(view: View, reverse: Boolean): Animator?

    fun applyInitialState(view: View, reverse: Boolean) {
    }
}
