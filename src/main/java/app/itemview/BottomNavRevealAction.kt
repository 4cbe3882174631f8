/*
 * When invoked with an animation, shows the bottom layout, and also the header image unless the
 * item is ending soon. In that case the FOMO header flow reveals the header image later.
 */
package app.itemview

import android.view.View
import android.view.animation.Animation
import com.app.tgtg.activities.itemview.ItemViewActivity
import app.databinding.ItemDetailScreenBinding

class BottomNavRevealAction(
    private val activity: ItemViewActivity,
    private val binding: ItemDetailScreenBinding
) : (Animation) -> Unit by {_->
    with(activity) {
        if (!viewModel.isEndingSoon) {
            binding.headerImage.visibility = View.VISIBLE
        }
        binding.bottomLayout.visibility = View.VISIBLE
    }
}
