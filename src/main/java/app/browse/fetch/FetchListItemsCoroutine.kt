/*
 * Loads one page of browse items for a view model and publishes them to its live data, or posts a
 * view event when loading fails. fetchListItems first resolves a location when needed, then
 * validates the token and calls listItems, retrying once after a token refresh on HTTP 401. The
 * location is stored on the view model and listItems reads it with a non-null assertion, so the
 * location step must run first. Every path ends by clearing the loading flag.
 */
package app.browse.fetch

import app.browse.list.BrowseListItem
import app.data.local.AppSettings2
import app.data.local.FilterRepository
import app.data.local.UserDataManager
import app.event.Event
import app.util.AppExtensions.isHttpStatus
import app.util.TokenUtil
import appdata.ViewEvent
import com.app.tgtg.activities.main.fragments.browse.viewmodel.BrowseViewModel
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.response.ListItemResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import network.ApiException
import java.net.UnknownHostException

class FetchListItemsCoroutine(
    private val scope: CoroutineScope,
    private val mode: Int,
    private val viewModel: BrowseViewModel,
    private val radius: Double
) {

    suspend fun fetchListItems() {
        try {
            // mode is also sent as the page number, so page 1 always re-reads the location; for
            // example, mode 2 with a stored location skips this lookup.
            if (mode == 1 || viewModel.location == null) {
                viewModel.location = viewModel.locationManager?.getCurrentLocationInfo()
                // A result of exactly 0.0, 0.0 is handled the same as no location.
                if (viewModel.location == LatLngInfo(0.0, 0.0) || viewModel.location == null) {
                    viewModel.viewEvent.postValue(Event(ViewEvent.ClickAction {}))
                    viewModel.isLoading.postValue(false)
                    // Cancelling does not stop this call, so it returns here.
                    scope.cancel()
                    return
                }
            }

            TokenUtil.validateToken()
            // Only a 401 leads to a retry, and only one. A failed refresh rethrows the first
            // error, and a failure of the second call goes to the outer catch.
            val response = try {
                listItems()
            } catch (e: Exception) {
                if (!e.isHttpStatus(401)) throw e

                if (TokenUtil.refreshToken()) listItems() else throw e
            }

            // A null items list becomes an empty list, and each item is wrapped with the view
            // model's favoriteAdded callback.
            viewModel.listItems
                .setValue(
                    response.items.orEmpty().mapTo(mutableListOf()) {
                        BrowseListItem(it, viewModel::favoriteAdded)
                    }
                )
            viewModel.isLoading.value = false
        } catch (e: Throwable) {
            viewModel.viewEvent.postValue(
                when (e) {
                    is ApiException -> {
                        // shouldGoBack takes priority. Otherwise the stored location name is
                        // compared case-insensitively to pick Refresh or ClickAction.
                        if (e.shouldGoBack) Event(ViewEvent.Back)
                        else if (AppSettings2.locationName()
                                .equals("No selected location", ignoreCase = true)
                        ) Event(ViewEvent.Refresh)
                        else Event(ViewEvent.ClickAction {})
                    }

                    is UnknownHostException -> Event(ViewEvent.Cancel)
                    else -> Event(ViewEvent.Retry)
                }
            )
            viewModel.isLoading.value = false
        }
    }

    /**
     * Requests up to 20 items for page mode. A null user id or location throws here and ends in
     * the Retry event.
     */
    private suspend fun listItems(): ListItemResponse {
        return viewModel.itemRepository.listItems(
            ListItemRequest.Builder()
                .setFilter(FilterRepository.getInstance().getDefaultFilter())
                .setUserId(UserDataManager.getInstance().getUser().userId!!)
                .setLocation(viewModel.location!!)
                .setRadius(radius)
                .setPage(mode)
                .setPageSize(20)
                .build()
        )
    }
}
