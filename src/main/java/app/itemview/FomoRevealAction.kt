/*
 * For an item that is ending soon, shows the header layout and slides it up by 26 dp over 300 ms.
 * ItemViewAnimatorListener then runs the countdown and the text reveal.
 */
package app.itemview

import android.view.View
import android.view.animation.Animation
import app.util.DimensionUtils
import com.app.tgtg.activities.itemview.ItemViewActivity
import app.databinding.ItemDetailScreenBinding

class FomoRevealAction(
    private val activity: ItemViewActivity,
    private val binding: ItemDetailScreenBinding,
) : (Animation) -> Unit by {
    with(activity) {
        if (viewModel.isEndingSoon) {
            // The text starts hidden and 26 dp to the left, so the listener's end animation, which
            // fades it in while moving it 26 dp right, leaves it at rest.
            binding.headerText.apply {
                alpha = 0f
                translationX = -DimensionUtils.dp(26).toFloat()
            }
            binding.headerLayout.visibility = View.VISIBLE
            activity.binding.headerLayout
                .animate()
                .translationYBy(-DimensionUtils.dp(26).toFloat())
                .setListener(ItemViewAnimatorListener(activity))
                .setDuration(300)
                .start()
        }
    }
}
