/*
 * Makes the sold-out favorite view visible when an animation starts, unless showOnStart is true;
 * the other callbacks do nothing.
 */
package branolin

import android.animation.Animator
import android.view.View
import com.app.tgtg.activities.itemview.modules.SoldOutStateModuleView

internal class SoldOutFavViewListener(
    private val showOnStart: Boolean,
    private val moduleView: SoldOutStateModuleView,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        // Visibility is only ever set to VISIBLE here. When showOnStart is true, the view keeps
        // whatever visibility it already had.
        if (!showOnStart) {
            moduleView.binding.clSoldOutFavView.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animator: Animator) {}
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
}
