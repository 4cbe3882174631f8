/*
 * Animation callback for OrderActivity that looks up the order bottom sheet and reads its current
 * height when invoked; the Animation argument is not used.
 */
package app.orderview

import android.view.animation.Animation
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity

class BottomSheetHeightAction(private val view: OrderActivity) : (Animation) -> Unit {

    override fun invoke(anim: Animation) {
        // both values are read without further use
        val targetHeight = view.findViewById<CoordinatorLayout>(R.id.orderBottomSheet).height
    }
}
