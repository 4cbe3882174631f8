/*
 * After layout, shrinks the rating sheet to rootHeight minus the items' total height, capped at
 * maxHeight. For example, 900 − 300 = 600 is capped to 500. It then animates from rootHeight and
 * runs AnimationEndAction at the end.
 */
package app.rating

import android.view.View
import android.view.ViewTreeObserver
import app.util.totalHeight

class GlobalLayoutAdjuster(private val view: View,
                           private val owner: RatingBottomSheet,
                           private val items: List<View>,
                           private val maxHeight: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // The listener removes itself first so that the animation's own layout passes do not
        // trigger it again.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)

        val neededHeight = owner.rootHeight - items.totalHeight()

        owner.targetHeight = if (neededHeight > maxHeight) maxHeight else neededHeight
        RatingBottomSheet.animateHeight(owner, owner.rootHeight, owner.targetHeight, AnimationEndAction(owner))
    }
}
