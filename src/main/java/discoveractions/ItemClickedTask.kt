/*
 * A suspend function object that takes a CoroutineScope, so it can be handed to code that runs
 * such lambdas; invoke passes the view model, the clicked item and the non-null filter to the
 * favoriteCoroutine extension.
 */
package discoveractions

import app.discover.DiscoverFilter
import app.discover2.favoriteCoroutine
import com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem
import kotlinx.coroutines.CoroutineScope

/** Turns the clicked item's favourite state over; nothing happens without the screen's filter. */
class ItemClickedTask(
    private val model: DiscoverViewModel,
    private val item: DiscoverItem,
    private val filter: DiscoverFilter?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        filter?.let { model.favoriteCoroutine(item, it) }
    }
}
