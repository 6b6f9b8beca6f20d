/*
 * Stand-in for material's bottom sheet dialog, with the members the Wave code calls under
 * material's names (the served material's resources need aapt2, which this build does not have):
 * a dialog at the bottom of the screen, its behaviour, and whether it animates when dismissed.
 */
package com.google.android.material.bottomsheet

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity

open class BottomSheetDialog(context: Context, theme: Int) : Dialog(context, theme) {
    val behavior = BottomSheetBehavior()
    var dismissWithAnimation = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setGravity(Gravity.BOTTOM)
    }
}
