/*
 * A vertical, non-reversed linear layout manager whose smooth scrolls use a scroller with a fixed
 * per-pixel speed scaled by screen density.
 */
package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SpeedyLinearLayoutManager : LinearLayoutManager {
    constructor(context: Context?) : super(
        context, VERTICAL, false
    )

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    internal class SpeedyScroller(context: Context?) :
        LinearSmoothScroller(context) {

        //This returns the milliseconds it takes to scroll one pixel.
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Time per pixel falls as density rises: at 160 dpi one pixel takes 0.3125 ms and at
            // 480 dpi about 0.104 ms, so 100 px at 160 dpi and 300 px at 480 dpi both take 31.25
            // ms.
            return (50f / displayMetrics.densityDpi)
        }
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        // A fresh scroller is built on each call, and the state argument is not consulted.
        val smoothScroller: RecyclerView.SmoothScroller = SpeedyScroller(recyclerView.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
