/*
 * Rx consumer tied to a DiscoverFragment, where kind picks the action. Any kind other than 2 casts
 * the value to a DiscoverItem and runs favoriteCoroutine in the view model's scope, so it is
 * cancelled along with the view model.
 */
package app.favorites

import androidx.lifecycle.viewModelScope
import app.discover.DiscoverFragment
import app.discover.carousel.SearchAdapter
import app.discover2.favoriteCoroutine
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch

/**
 * Kind 2 keeps the favourites row's adapter on the discover screen; kind 4 turns an item's
 * favourite state over.
 */
class FavoriteActionConsumer<T : Any>(private val fragment: DiscoverFragment, private val kind: Int) : Consumer<T> {
    override fun accept(value: T) {
        when (kind) {
            2 -> fragment.bucketAdapter = value as SearchAdapter
            else -> {
                val model = fragment.viewModel
                // Without a listener on the fragment, nothing is launched.
                val filter = fragment.listener ?: return
                model.viewModelScope.launch { model.favoriteCoroutine(value as DiscoverItem, filter) }
            }
        }
    }
}
