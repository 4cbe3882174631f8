/*
 * Replaces the favourite handler with one that ignores the tapped item and calls
 * favoriteOnClickLister with no arguments, or does nothing when that is null.
 */
package app.discover.carousel

import android.content.Context
import io.reactivex.functions.Consumer

/**
 * An item card whose favourite tap runs the listener set with setFavoriteOnClickLister.
 */
class FavoriteItemCardView(context: Context) : CarouselItemView(context) {
    init {
        favoriteOnClick = Consumer { favoriteOnClickLister?.invoke() }
    }
}
