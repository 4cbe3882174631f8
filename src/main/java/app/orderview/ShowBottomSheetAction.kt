/*
 * Animation callback that makes OrderActivity's order bottom sheet visible when invoked; the
 * Animation argument is not used.
 */
package app.orderview

import android.view.View
import android.view.animation.Animation
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity

class ShowBottomSheetAction(private val view: OrderActivity) : (Animation) -> Unit {
    override fun invoke(anim: Animation) {
        view.findViewById<CoordinatorLayout>(R.id.orderBottomSheet).visibility = View.VISIBLE
    }
}
