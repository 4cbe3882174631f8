package app.itemview

import com.app.tgtg.customview.FavoriteIconView

/** Dims the favourite icon while the item is sold out and restores it when stock is back. */
fun FavoriteIconView.setSoldOut(soldOut: Boolean, animate: Boolean) {
    val target = if (soldOut) 0.5f else 1f
    if (animate) animate().alpha(target).setDuration(250L).start() else alpha = target
}
