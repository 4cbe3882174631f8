/*
 * Loads pages of the user's favourite items near a given location and publishes them to the UI
 * through LiveData. fetchListItems checks the location and sets loading. It then launches a
 * coroutine in viewModelScope that validates the token, builds a favourites-only request and
 * retries it once after a 401 if a token refresh succeeds. The results become BrowseListItem rows
 * whose clicks are posted to itemClicks. endReached carries state between calls: a short page sets
 * it, and the next call for a later page posts an empty list instead of making a request.
 */
package com.app.tgtg.activities.main.fragments.favorites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import appdata.ViewEvent
import app.browse.list.BrowseListItem
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.response.Item
import app.event.Event
import java.net.UnknownHostException
import kotlinx.coroutines.launch
import app.discover4.ItemRepository
import androidx.lifecycle.viewModelScope
import app.data.local.UserDataManager
import app.util.TokenUtil
import app.util.DimensionUtils.isAvailable
import app.util.isHttpStatus
import com.mikepenz.fastadapter.items.AbstractItem

class FavoriteListViewModel(private val itemRepository: ItemRepository) : ViewModel() {
    val listItems: MutableLiveData<List<AbstractItem<*, *>>> by lazy { MutableLiveData<List<AbstractItem<*, *>>>() }
    val loading = MutableLiveData<Boolean>().apply { postValue(false) }
    val itemClicks = MutableLiveData<Event<Item>>()
    val emptyState = MutableLiveData<Event<Boolean>>()
    val errorState = MutableLiveData<Event<ViewEvent>>()
    val hasFavorites = MutableLiveData<Boolean>()
    /**
     * Set after each successful response and cleared by the next call with a page above 1.
     */
    private var endReached = false
    /**
     * Also the threshold for endReached: a page of 37 items is below 100, so the list counts as
     * complete.
     */
    private val pageSize = 100

    fun fetchListItems(page: Int, location: LatLngInfo?) {
        // After a short page, the next load-more call gets an empty list with no network call;
        // page 1 always fetches, so a refresh is never blocked by this flag.
        if (page > 1 && endReached) {
            listItems.value = ArrayList<AbstractItem<*, *>>()
            endReached = false
            return
        }
        // A missing location, or one exactly equal to (0.0, 0.0), is rejected before any request;
        // the posted ClickAction carries an empty lambda.
        if (location == null || location == LatLngInfo(0.0, 0.0)) {
            errorState.value = Event(ViewEvent.ClickAction {})
            return
        }
        // Set before the launch so progress shows at once; the finally block clears it on success
        // and on failure alike.
        loading.value = true
        this.viewModelScope.launch {
            try {
                TokenUtil.validateToken()
                val itemListResponse = try {
                    val listItemRequest = ListItemRequest.Builder()
                        .setUserId(UserDataManager.instance.getUser().userId!!)
                        .setWithStockOnly(false)
                        .setLocation(LatLngInfo(location.latitude, location.longitude))
                        .setFavoritesOnly(true)
                        .setPage(page)
                        .setPageSize(pageSize)
                        .build()
                    itemRepository.listItems(listItemRequest)
                } catch (e: Exception) {
                    // On 401 the request is sent once more after a successful token refresh
                    if (!e.isHttpStatus(401) || !TokenUtil.refreshToken()) throw e
                    // The request is rebuilt here, so the user is read again from UserDataManager
                    // after the refresh.
                    val listItemRequest = ListItemRequest.Builder()
                        .setUserId(UserDataManager.instance.getUser().userId!!)
                        .setWithStockOnly(false)
                        .setLocation(LatLngInfo(location.latitude, location.longitude))
                        .setFavoritesOnly(true)
                        .setPage(page)
                        .setPageSize(pageSize)
                        .build()
                    // If this second attempt fails, the exception goes to the outer catch like any
                    // other error.
                    itemRepository.listItems(listItemRequest)
                }
                val items = itemListResponse.items
                // Compares against pageSize: 100 returned items leaves more pages possible, 99
                // ends the list.
                endReached = items.size < pageSize
                // Only the first page sets hasFavorites and emptyState, so later pages never
                // overwrite them; hasFavorites is true when at least one item satisfies
                // isAvailable.
                if (page == 1) {
                    hasFavorites.value = items.any { isAvailable(it) }
                    if (items.isEmpty()) {
                        emptyState.value = Event(true)
                    }
                }

                // postValue in the click callback lets the click be published from any thread.
                val destination = items.map { item ->
                    BrowseListItem(item) { clickedItem ->
                        itemClicks.postValue(Event(clickedItem))
                    }
                }
                // Holds only the rows of the page just fetched, not the rows of earlier pages.
                listItems.value = destination
            } catch (e: Exception) {
                // A failed host lookup maps to Cancel; every other failure, including a refresh
                // that could not recover a 401, maps to Retry.
                errorState.value = (
                    if (e is UnknownHostException) {
                        Event(ViewEvent.Cancel)
                    } else {
                        Event(ViewEvent.Retry)
                    }
                )
            } finally {
                loading.value = false
            }
        }
    }
}
