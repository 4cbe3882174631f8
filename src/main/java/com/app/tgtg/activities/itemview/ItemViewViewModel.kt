/*
 * Holds the item shown on an item screen and loads nearby items for it. updateItem stores the item
 * in LiveData and flags it as ending soon when its purchase window closes within the hour.
 * fetchNearByBucket reads that stored item's pickup location and asks the repository for up to 10
 * in-stock items within the search radius, toggling loading around the call. updateItem must run
 * first: otherwise the fetch fails inside its own catch and logItemScreenView logs nothing.
 * Favorite changes and screen analytics go through the same repository and tracker.
 */
package com.app.tgtg.activities.itemview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.response.Item
import app.data.local.AppSettings2
import app.data.local.FilterRepository
import app.data.local.UserDataManager
import itemstatus.isCurrent
import kotlinx.coroutines.launch
import app.discover4.ItemRepository
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.util.DistanceFormatter
import app.util.TokenUtil
import app.util.isHttpError
import util.millisUntil
import util.toRequestRadius

public class ItemViewViewModel(
  public val itemRepository: ItemRepository,
  public val userSession: UserDataManager,
  public val analytics: AnalyticsTracker,
  public val savedStateHandle: SavedStateHandle,
) : ViewModel() {
  public var isRefreshing: Boolean = false

  public var isAvailable: Boolean = false

  public var isSoldOut: Boolean = false

  public var isEndingSoon: Boolean = false

  private val itemData: MutableLiveData<Item> = MutableLiveData()

  public val item: LiveData<Item>
    get() = itemData

  internal val loadingData: MutableLiveData<Boolean> = MutableLiveData()

  public val loading: LiveData<Boolean>
    get() = loadingData

  internal val favoriteData: MutableLiveData<Boolean> = MutableLiveData()

  public val favorite: LiveData<Boolean>
    get() = favoriteData

  /**
   * Receives the value returned by setItemAsFavorite, kept apart from favoriteData.
   */
  private val favoriteState: MutableLiveData<Boolean> = MutableLiveData()

  public val favoriteStateLive: LiveData<Boolean>
    get() = favoriteState

  internal val snackbarData: MutableLiveData<Boolean> = MutableLiveData()

  public val snackbar: LiveData<Boolean>
    get() = snackbarData

  private val nearbyItemsData: MutableLiveData<List<Item>> = MutableLiveData()

  public val nearbyItems: LiveData<List<Item>>
    get() = nearbyItemsData

  public fun fetchNearByBucket(): Unit {
    // Shown before the launch: on the main dispatcher the coroutine runs at once, and a fetch
    // that fails before its first suspension clears the spinner right away.
    loadingData.value = true
    viewModelScope.launch {
      try {
        TokenUtil.validateToken()
        val response = try {
          itemRepository.listItems(
            ListItemRequest.Builder()
              .setFilter(FilterRepository.filter)
              .setUserId(userSession.getCurrentUserId()!!)
              .setLocation(item.value!!.pickupLocation!!.latLngInfo!!)
              .setPageSize(10)
              .setRadius(toRequestRadius(getSearchRadius()))
              .setWithStockOnly(true)
              .build()
          )
        } catch (exception: Exception) {
          // On 401, refresh the session once and retry the request
          if (!exception.isHttpError(401) || !TokenUtil.refreshToken()) {
            // Any other error, or a refresh returning false, lands in the outer catch, which only
            // clears the spinner and leaves nearbyItems at its previous value.
            throw exception
          }
          itemRepository.listItems(
            ListItemRequest.Builder()
              .setFilter(FilterRepository.filter)
              .setUserId(userSession.getCurrentUserId()!!)
              .setLocation(item.value!!.pickupLocation!!.latLngInfo!!)
              .setPageSize(10)
              .setRadius(toRequestRadius(getSearchRadius()))
              .setWithStockOnly(true)
              .build()
          )
        }
        // Loading is cleared synchronously while the list goes through postValue, so observers can
        // see loading false before the new list arrives.
        loadingData.value = false
        nearbyItemsData.postValue(response.items)
      } catch (exception: Throwable) {
        loadingData.value = false
      }
    }
  }

  /**
   * A stored radius of 0.0 means none was chosen. Imperial users then get 5 × 1.609 = 8.045,
   * others 10.0. Any non-zero value is used as is.
   */
  public fun getSearchRadius(): Double = run {
    var radius : Double = AppSettings2.temporarySearchRadius
    if (radius == 0.0) {
      radius = if (DistanceFormatter.isImperial()) 5.0 * 1.609 else 10.0
    }
    radius
  }

  public fun itemAddedAsFavorite(item: Item): Unit {
    viewModelScope.launch {
      try {
        // The returned flag is published to favoriteStateLive. On failure it is left unchanged.
        val isFavorite = itemRepository.setItemAsFavorite(item)
        favoriteState.value = isFavorite
        // Tracking checks the argument's own favorite field, not the value the repository
        // returned.
        if (item.favorite) {
          analytics.trackEventWithProperty(AnalyticsEvent.ACTION_ADD_TO_FAVORITES, "Source", "Item")
        }
      } catch (exception: Throwable) {
        // Failures are ignored
      }
    }
  }

  /**
   * A null item is ignored and the current item stays.
   */
  public fun updateItem(item: Item?) {
    if (item != null) {
      this.itemData.value = item
      // Example: with 30 minutes left, millisUntil is 1,800,000, which is below 3,600,000 and
      // above 0, so the item is marked ending soon. Past ends (negative) or more than an hour away
      // leave both flags untouched.
      if (item.purchaseEnd.millisUntil() < 60 * 60 * 1000 && item.purchaseEnd.millisUntil() > 0) {
        this.isAvailable = false
        this.isEndingSoon = true
      }
    }
  }

  /** The purchase window has closed: the item is neither available nor ending soon any more. */
  public fun clearState() {
    isAvailable = false
    isEndingSoon = false
  }

  public fun logAnalyticsEvent(event: AnalyticsEvent): Unit {
    analytics.trackEvent(event)
  }

  public fun logItemScreenView(): Unit {
    // Before any updateItem call this is null and no event is sent.
    val item : Item? = itemData.value
    if (item != null) {
      val map : HashMap<String, Any?> =
          hashMapOf("Available_Stock" to item.itemsAvailable, "Badge_Overall" to
          (item.information.averageOverallRating != null), "Packaging_Type" to
          item.information.packagingOption?.name,
          "Discover_Bucket" to (savedStateHandle.get<String>("bucketId") ?: "None"))
      // With no interval start, Future_Item is false. Otherwise it is true whenever the item is
      // not current.
      if (item.pickupInterval.intervalStart != null) {
        map["Future_Item"] = !item.isCurrent()
      }
      else {
        map["Future_Item"] = false
      }
      // Both saved-state keys fall back to defaults when absent: "None" for bucketId and false for
      // the deeplink flag.
      map["Opened_From_Deeplink"] = savedStateHandle.get<Boolean>("isFromDeeplink") ?: false
      analytics.dispatchEvent(AnalyticsEvent.SCREEN_ITEM, map)
    }
  }
}
