/*
 * Callable transition action that makes the controller's web view visible and detaches the
 * optional image from its parent; any throwable is logged and swallowed.
 */
package com.renlarix.sdk.ad.rendering.splashad

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.exception.ExceptionHandlingStrategy

internal class RevealWebViewAndRemoveImage(
    private val imageView: ImageView?,
    private val controller: SplashAdController
) : () -> Unit {

    override fun invoke() {
        val strategy = ExceptionHandlingStrategy.LogAndIgnore
        try {
            // Runs before the removal, so the web view stays shown even if detaching fails.
            controller.webView.visibility = View.VISIBLE
            // A null image or one without a ViewGroup parent is left untouched.
            val parent = imageView?.parent as? ViewGroup
            if (parent != null) {
                parent.removeView(imageView)
            }
        } catch (th: Throwable) {
            when (strategy) {
                ExceptionHandlingStrategy.LogAndIgnore ->
                    StabilityHelper.logException("[Automatically caught]", th)
                ExceptionHandlingStrategy.Ignore -> Unit
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
