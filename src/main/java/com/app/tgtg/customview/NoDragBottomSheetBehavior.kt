/*
 * Lets a bottom sheet react to touches other than dragging: move events are refused with false,
 * and every other event action goes to the standard bottom sheet handling.
 */
package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class NoDragBottomSheetBehavior<V : View> : BottomSheetBehavior<View> {

    constructor() : super()

    /**
     * A null context fails here with a NullPointerException from the non-null assertion.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    // Move events are ignored so the sheet cannot be dragged
    override fun onTouchEvent(
        parent: CoordinatorLayout,
        child: View,
        event: MotionEvent
    ): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_MOVE -> false
            else -> super.onTouchEvent(parent, child, event)
        }
    }
}
