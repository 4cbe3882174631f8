/*
 * When the motion layout settles in the item_view_end state, adds the item bottom bar for
 * available items, or otherwise raises the content layout's elevation to 10.
 */
package app.itemview

import androidx.constraintlayout.motion.widget.MotionLayout
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity

class MotionEndStateAction(
    private val activity: ItemViewActivity,
) : (MotionLayout, Int) -> Unit {
    override fun invoke(motionLayout: MotionLayout, endState: Int) {
        if (endState == R.layout.item_view_end) {
            if (activity.viewModel.isAvailable) {
                activity.addItemBottombar(true)
            } else {
                activity.binding.contentMotionLayout.elevation = 10f
            }
        }
    }
}
