/*
 * When a transition starts from the item_view_view state, drops the content layout's elevation to
 * 0. Before that, it adds the bottom bar, passing false, if the item is both available and sold
 * out.
 */
package app.itemview

import androidx.constraintlayout.motion.widget.MotionLayout
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity

class MotionStateChangeAction(
    private val activity: ItemViewActivity,
) : (MotionLayout, Int, Int) -> Unit {
    override fun invoke(motionLayout: MotionLayout, startState: Int, endState: Int) {
        if (startState == R.layout.item_view_view) {
            if (activity.viewModel.isAvailable && activity.viewModel.isSoldOut) {
                activity.addItemBottombar(false)
            }
            activity.binding.contentMotionLayout.elevation = 0f
        }
    }
}
