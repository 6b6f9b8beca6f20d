/*
 * Slides a view along one axis by changing its translation, measured from the translation captured
 * by saveState. Forward, the animator moves the view from where it is toward the given direction.
 * Reverse, applyInitialState first places it on the opposite side and the animator brings it back
 * to the saved position, so the motion runs the same way both times. The base decides whether
 * distances come from the view's size alone or from its on-screen bounds.
 */
package io.bidmachine.rendering.model.animation.effect

import android.animation.ObjectAnimator
import android.view.View
import io.bidmachine.rendering.utils.ViewUtils
import io.bidmachine.util.ViewBounds

/**
 * Restorable, animating effect
 */
class SlideEffect(
    private val direction: AnimationDirection,
    private val base: AnimationBase
) : AnimationEffect {

    private val restorable = true
    private val reversible = true

    /**
     * Baseline for every start and target value; both stay 0 until saveState is called, so it has
     * to run first.
     */
    private var savedTranslationX: Float = 0F
    private var savedTranslationY: Float = 0F

    override val isAnimating: Boolean = reversible

    override val isRestorable: Boolean = restorable

    override fun saveState(view: View) {
        savedTranslationX = view.translationX
        savedTranslationY = view.translationY
    }

    override fun restoreState(view: View) {
        // Only the axis this direction moves on is reset; the other translation keeps its current
        // value.
        when (direction) {
            AnimationDirection.Left, AnimationDirection.Right -> view.translationX = savedTranslationX
            AnimationDirection.Up, AnimationDirection.Down -> view.translationY = savedTranslationY
        }
    }

    override fun createAnimator(view: View, reverse: Boolean): ObjectAnimator {
        // Example with Self base, width 200 and saved X 10: Left forward targets 10 - 200 = -190,
        // and Left reverse targets 10.
        return when (direction) {
            AnimationDirection.Left ->
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, savedTranslationX + if (reverse) 0F else getOffsetToLeft(view))
            AnimationDirection.Right ->
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, savedTranslationX + if (reverse) 0F else getDistanceToRight(view))
            AnimationDirection.Up ->
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, savedTranslationY + if (reverse) 0F else getOffsetToTop(view))
            AnimationDirection.Down ->
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, savedTranslationY + if (reverse) 0F else getDistanceToBottom(view))
        }
    }

    override fun applyInitialState(view: View, reverse: Boolean) {
        when (direction) {
            AnimationDirection.Left ->
                view.translationX = savedTranslationX + if (reverse) getDistanceToRight(view) else 0F
            AnimationDirection.Right ->
                view.translationX = savedTranslationX + if (reverse) getOffsetToLeft(view) else 0F
            AnimationDirection.Up ->
                view.translationY = savedTranslationY + if (reverse) getDistanceToBottom(view) else 0F
            AnimationDirection.Down ->
                view.translationY = savedTranslationY + if (reverse) getOffsetToTop(view) else 0F
        }
    }

    /**
     * Screen base example: width 200 with screen left 50 gives -200 - 50 = -250.
     */
    private fun getOffsetToLeft(view: View): Float {
        return if (base == AnimationBase.Screen)
            (-view.width - ViewBounds.getBoundsOnScreen(view).left).toFloat()
        else
            -view.width.toFloat()
    }

    /**
     * With Screen base this is the container width minus the view's screen left, e.g. 1080 - 50 =
     * 1030; it falls back to the view width when findContainer yields null.
     */
    private fun getDistanceToRight(view: View): Float {
        return if (base == AnimationBase.Screen)
            (ViewUtils.findContainer(view)?.let { it.width - ViewBounds.getBoundsOnScreen(view).left } ?: view.width).toFloat()
        else
            view.width.toFloat()
    }

    private fun getDistanceToBottom(view: View): Float {
        return if (base == AnimationBase.Screen)
            (ViewUtils.findContainer(view)?.let { it.height - ViewBounds.getBoundsOnScreen(view).top } ?: view.height).toFloat()
        else
            view.height.toFloat()
    }

    private fun getOffsetToTop(view: View): Float {
        return if (base == AnimationBase.Screen)
            (-view.height - ViewBounds.getBoundsOnScreen(view).top).toFloat()
        else
            -view.height.toFloat()
    }
}
