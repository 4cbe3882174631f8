/*
 * On each animation frame, sets browseRoot's bottom padding to the animated Int, keeps its left
 * and right padding and fixes the top at paddingTop; browseRoot must be non-null.
 */
package app.browse

import android.animation.ValueAnimator
import android.view.View

class BrowsePaddingAnimator(
    private val browseFragment: BrowseFragment,
    private val paddingTop: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        browseFragment.browseRoot!!.setPadding(
            browseFragment.browseRoot!!.paddingLeft,
            paddingTop,
            browseFragment.browseRoot!!.paddingRight,
            animator.animatedValue as Int
        )
    }
}
