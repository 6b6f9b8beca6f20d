/*
 * Stand-in for the Wave SDK's view binding of the ad's bottom sheet, with the views its code
 * binds: "More", the info container's "Info", "About" and "Licenses".
 */
package io.privonor.wave

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout

class BottomSheetBinding private constructor(context: Context) {
    class InfoContainer(context: Context) {
        val root = LinearLayout(context)
        val infoButton = Button(context).apply { text = "Info" }

        init {
            root.addView(infoButton)
        }
    }

    val root = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
    }
    val moreButton = Button(context).apply { text = "More" }
    val infoContainer = InfoContainer(context)
    val buttonAbout = Button(context).apply { text = "About" }
    val licenseButton = Button(context).apply { text = "Licenses" }

    init {
        root.addView(moreButton)
        root.addView(infoContainer.root)
        root.addView(buttonAbout)
        root.addView(licenseButton)
    }

    companion object {
        fun inflate(inflater: LayoutInflater) = BottomSheetBinding(inflater.context)
    }
}
