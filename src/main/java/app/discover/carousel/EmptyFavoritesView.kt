/*
 * Placeholder card shown when there are no favorites. It sets itemContainer right after inflating
 * because applyScreenWidth dereferences it.
 */
package app.discover.carousel

import android.content.Context
import com.app.tgtg.R

class EmptyFavoritesView(context: Context) : DiscoverItemView(context, null, 0) {
    init {
        inflate(context, R.layout.discover_empty_favorite_view, this)
        itemContainer = findViewById(R.id.clContainer)
        super.applyScreenWidth()
    }
}
