/*
 * View model holding LiveData for the browse screens' list pages, map items, loading flags and
 * one-shot events. fetchListItems hands list paging to FetchListItemsCoroutine, which gets this
 * view model to post results. fetchItems loads the map items itself in viewModelScope; it retries
 * once after a token refresh on HTTP 401 and reports other failures through errors. listRefreshed
 * ties the two together: each map load clears it, and when set it makes the map reload.
 */
package com.app.tgtg.activities.main.fragments.browse.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.browse.fetch.FetchListItemsCoroutine
import app.browse.list.BrowseListItem
import app.data.local.FilterRepository
import app.data.local.LocationManager
import app.data.local.UserDataManager
import app.discover4.ItemRepository
import app.event.Event
import app.util.TokenUtil
import app.util.AppExtensions.isHttpStatus
import appdata.ViewEvent
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.response.Item
import kotlinx.coroutines.launch

/**
 * Shared by the browse list and map pages of one activity: the list pages come in listItems, the
 * map's items in items.
 */
class BrowseViewModel(val itemRepository: ItemRepository) : ViewModel() {
    val listItems = MutableLiveData<List<BrowseListItem>>()
    val items = MutableLiveData<ArrayList<Item>>()
    val isLoading = MutableLiveData<Boolean>()
    /**
     * loading and errorState below are the same objects as isLoading and viewEvent, so writes
     * through either name reach the same observers.
     */
    val loading: MutableLiveData<Boolean> get() = isLoading
    val isMapLoading = MutableLiveData<Boolean>()
    val mapRevealed = MutableLiveData<Boolean>()
    val animating = MutableLiveData<Boolean>()
    val listHidden = MutableLiveData<Boolean>()
    val loadingState = MutableLiveData<Boolean>()
    val viewEvent = MutableLiveData<Event<ViewEvent>>()
    val errorState: MutableLiveData<Event<ViewEvent>> get() = viewEvent
    val errors = MutableLiveData<Event<Throwable>>()
    val addedToFavorites = MutableLiveData<Event<Boolean>>()

    var location: LatLngInfo? = null
    var locationManager: LocationManager? = null
    var shouldRefresh = false
    var mapRequireReload = false
    var hasSelectedLocation = false
    var listRefreshed = false
    var mapRefreshed = false

    /**
     * The map reloads when it has no items yet or the list was refreshed since its last load.
     */
    fun shouldItemsUpdate(): Boolean = items.value == null || listRefreshed

    fun favoriteAdded(item: Item) {
        // postValue, so it can be called from any thread.
        addedToFavorites.postValue(Event(item.favorite))
    }

    fun fetchListItems(page: Int, radius: Double) {
        // Set on the main thread before the coroutine starts; nothing in this class sets it back
        // to false.
        isLoading.value = true
        viewModelScope.launch {
            FetchListItemsCoroutine(this, page, this@BrowseViewModel, radius).fetchListItems()
        }
    }

    fun fetchItems(page: Int, origin: LatLngInfo, radius: Double) {
        isMapLoading.value = true
        // Cleared when the load starts, so a list refresh during the load makes the next
        // shouldItemsUpdate true.
        listRefreshed = false
        viewModelScope.launch {
            try {
                TokenUtil.validateToken()
                // Asks for one page of up to 400 items, using the repository's default filter and
                // the stored user's id.
                val request = ListItemRequest.Builder()
                    .setFilter(FilterRepository.getInstance().getDefaultFilter())
                    .setUserId(UserDataManager.instance.getUser().userId)
                    .setLocation(origin)
                    .setRadius(radius)
                    .setPage(page)
                    .setPageSize(400)
                    .build()
                val response = try {
                    itemRepository.listItems(request)
                } catch (e: Exception) {
                    // Retries once, and only for an HTTP 401 after a successful token refresh. Any
                    // other error, or a failed refresh, is rethrown to the outer catch. A 401 on
                    // the retry is not retried.
                    if (!e.isHttpStatus(401) || !TokenUtil.refreshToken()) throw e
                    itemRepository.listItems(request)
                }
                // A null item list becomes an empty one, so observers get an empty map rather than
                // no update.
                items.value = ArrayList(response.items.orEmpty())
            } catch (e: Throwable) {
                // Every failure, including the rethrown one above, becomes an error event, and
                // items keep their previous value.
                errors.value = Event(e)
            }
            // Reached after both success and caught failure, so the map spinner clears in either
            // case.
            isMapLoading.value = false
        }
    }
}
