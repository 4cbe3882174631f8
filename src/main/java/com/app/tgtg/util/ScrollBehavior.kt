/*
 * A CoordinatorLayout behavior that accepts only vertical nested scrolls and keeps two offsets
 * that move with the consumed vertical scroll distance.
 */
package com.app.tgtg.util

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

class ScrollBehavior : CoordinatorLayout.Behavior<View>() {

    private var offsetUp = 0
    private var offsetDown = 0

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: View,
        layoutDirection: Int
    ): Boolean {
        throw NullPointerException()
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // 2 is the vertical axis flag, and the test is for equality, so only a purely vertical
        // scroll is accepted.
        return axes == 2
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        if (dyConsumed > 0) {
            // scrolling down
            offsetUp = maxOf(offsetUp - maxOf(dyConsumed / 2, 1), 0)
            offsetDown = minOf(offsetDown + maxOf(dyConsumed / 2, 1), 0)
            throw NullPointerException()

        } else if (dyConsumed < 0) {
            // scrolling up
            offsetUp = minOf(offsetUp - dyConsumed, 0)
            offsetDown = maxOf(offsetDown + dyConsumed, 0)
            throw NullPointerException()
        }
    }
}
