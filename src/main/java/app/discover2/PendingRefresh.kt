/*
 * When run, starts the view model's refreshItemCoroutine for the row in viewModelScope, so the
 * work is cancelled if the view model is cleared. With no filter it does nothing.
 */
package app.discover2

import androidx.lifecycle.viewModelScope
import app.discover.DiscoverFilter
import app.discover3.DiscoverRowView
import com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel
import kotlinx.coroutines.launch

/**
 * Reloads the item a row shows, once the user is back from the item screen.
 */
class PendingRefresh(
    private val viewModel: DiscoverViewModel,
    private val row: DiscoverRowView,
    private val filter: DiscoverFilter?,
) : Runnable {
    override fun run() {
        val discoverFilter = filter ?: return
        viewModel.viewModelScope.launch { viewModel.refreshItemCoroutine(row, discoverFilter) }
    }
}
