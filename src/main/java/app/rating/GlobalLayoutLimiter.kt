/*
 * One-shot layout listener that grows the rating sheet to rootHeight plus the items' total height,
 * raised to at least minHeight. For example, 400 + 200 = 600 becomes 700 when minHeight is 700.
 * The height animates from rootHeight, and the item views are removed only when the animation
 * ends.
 */
package app.rating

import android.view.View
import android.view.ViewTreeObserver
import app.util.removeViews
import app.util.totalHeight

class GlobalLayoutLimiter(private val view: View,
                          private val items: List<View>,
                          private val owner: RatingBottomSheet,
                          private val minHeight: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)

        val neededHeight = items.totalHeight() + owner.rootHeight

        owner.targetHeight = if (neededHeight < minHeight) minHeight else neededHeight
        RatingBottomSheet.animateHeight(owner, owner.rootHeight, owner.targetHeight) { items.removeViews() }
    }
}
