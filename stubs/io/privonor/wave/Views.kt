/*
 * Stand-in for the Wave SDK's view helpers: showing views, their centre, margins, window insets,
 * touches, the display cutout, and opening links.
 */
package io.privonor.wave

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.view.ViewGroup

fun show(view: View) {
    view.visibility = View.VISIBLE
}

fun View.getCenter(): PointF {
    val location = IntArray(2)
    getLocationInWindow(location)
    return PointF(location[0] + width / 2f, location[1] + height / 2f)
}

fun View.overlaps(rect: Rect): Boolean {
    val location = IntArray(2)
    getLocationInWindow(location)
    return Rect.intersects(Rect(location[0], location[1], location[0] + width, location[1] + height), rect)
}

/** The larger of the two margins on each side. */
fun Rect.mergeRect(other: Rect): Rect =
    Rect(maxOf(left, other.left), maxOf(top, other.top), maxOf(right, other.right), maxOf(bottom, other.bottom))

fun View.applyMargin(margins: Rect) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.setMargins(margins.left, margins.top, margins.right, margins.bottom)
        layoutParams = it
    }
}

/** Pads the view by the system bars' insets. */
fun View.applyInsets() {
    setOnApplyWindowInsetsListener { view, insets ->
        view.setPadding(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, 0)
        insets
    }
    requestApplyInsets()
}

fun View.enableTouch() {
    isClickable = true
    isEnabled = true
}

/**
 * Calls block for each cutout of the display: the view, the cutout, the safe area's insets, the
 * window's bounds and the view's margins when it was first laid out.
 */
fun View.observeCutout(block: (View, Rect, Rect, Rect, Rect) -> Unit) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams
    val initialMargins = Rect(params?.leftMargin ?: 0, params?.topMargin ?: 0, params?.rightMargin ?: 0, params?.bottomMargin ?: 0)
    setOnApplyWindowInsetsListener { view, insets ->
        insets.displayCutout?.let { cutout ->
            val safeArea = Rect(cutout.safeInsetLeft, cutout.safeInsetTop, cutout.safeInsetRight, cutout.safeInsetBottom)
            val window = Rect(0, 0, view.rootView.width, view.rootView.height)
            cutout.boundingRects.forEach { block(view, it, safeArea, window, initialMargins) }
        }
        insets
    }
}

/** Opens the link in an app that shows it; false when none does. */
fun openUrl(context: Context, url: String): Boolean =
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
