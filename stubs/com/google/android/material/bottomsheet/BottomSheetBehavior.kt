/*
 * Stand-in for material's bottom sheet behaviour: the sheet's state and whether it drags.
 */
package com.google.android.material.bottomsheet

class BottomSheetBehavior {
    var state = STATE_COLLAPSED
    var isDraggable = true

    companion object {
        const val STATE_EXPANDED = 3
        const val STATE_COLLAPSED = 4
    }
}
