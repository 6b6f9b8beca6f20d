/*
 * Stand-in for material's bottom sheet dialog, under the member names the Wave code calls (the
 * served material package has other names): a dialog at the bottom of the screen; n() is its
 * behaviour, W0 its state and J0 whether it drags; o whether it animates when dismissed.
 */
package com.google.android.material.bottomsheet

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity

open class BottomSheetDialog(context: Context, theme: Int) : Dialog(context, theme) {
    class Behavior {
        var state = 4
            private set
        var draggable = true
            private set

        fun W0(state: Int) {
            this.state = state
        }

        fun J0(draggable: Boolean) {
            this.draggable = draggable
        }
    }

    private val behavior = Behavior()
    var dismissWithAnimation = false
        private set

    fun n() = behavior

    fun o(dismissWithAnimation: Boolean) {
        this.dismissWithAnimation = dismissWithAnimation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setGravity(Gravity.BOTTOM)
    }
}
