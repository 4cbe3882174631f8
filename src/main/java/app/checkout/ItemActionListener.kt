/*
 * Declares callbacks for when an item's favorite state changes; the store name may be null.
 */
package app.checkout

import com.app.tgtg.model.remote.item.response.Item

interface ItemActionListener {
    fun onFavoriteChanged(item: Item?, storeName: String?, isFavorite: Boolean)
    fun onFavoriteAdded(item: Item, storeName: String?)
    fun onFavoriteRemoved(item: Item, storeName: String?)
}
