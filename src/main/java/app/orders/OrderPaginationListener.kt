/*
 * Loads further pages of inactive orders as the order list scrolls. onLoadMore returns early when
 * the view model reports no more pages, but page 0 is always requested. Otherwise it posts a
 * ListRefreshRunnable and, while the fragment is attached, shows the loading popup and launches
 * InactiveOrdersFetcher for that page in the view model's scope.
 */
package app.orders

import android.os.Handler
import app.orders2.InactiveOrdersFetcher
import androidx.lifecycle.viewModelScope
import favorites.ui.ListRefreshRunnable
import kotlinx.coroutines.launch
import com.mikepenz.fastadapter.items.AbstractItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener

class OrderPaginationListener(val fragment: OrderListFragment, headerAdapter: ItemAdapter<AbstractItem<*, *>>?) :
    EndlessRecyclerOnScrollListener(headerAdapter) {
    override fun onLoadMore(currentPage: Int) {
        // For example, with hasMore false, page 3 returns at once, while page 0 after a reset
        // still goes through.
        if (!fragment.viewModel.hasMore && currentPage != 0)
            return
        // runs later on the looper of the calling thread
        Handler().post(ListRefreshRunnable(fragment, currentPage, 1))

        if (fragment.isAdded && fragment.activity != null) {
            fragment.helper.showOnView(fragment.view)
            fragment.viewModel.apply { run { this.viewModelScope.launch { InactiveOrdersFetcher(this@apply, currentPage).fetch() } } }
        }
    }

}
