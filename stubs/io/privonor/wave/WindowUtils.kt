/*
 * Stand-in for the Wave SDK's window setup: full screen, screen kept on.
 */
package io.privonor.wave

import android.view.Window
import android.view.WindowManager

object WindowUtils {
    fun setupWindow(window: Window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
