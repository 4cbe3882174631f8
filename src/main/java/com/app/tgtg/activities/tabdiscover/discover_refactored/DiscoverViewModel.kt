/*
 * Drives the discover tab: loadBuckets checks the saved location label, then fetches the feed in
 * viewModelScope and publishes rows, loading, location and error state through read-only LiveData
 * backed by private MutableLiveData. A successful feed passes through onFeedLoaded, which caches
 * it and sets trackingName and favoriteBucket before the rows are posted. A failure or a null feed
 * goes to handleLoadError, whose retry events call loadBuckets(true). trackDiscoverShown reads
 * that cached state, so it is meaningful only after a load.
 */
package com.app.tgtg.activities.tabdiscover.discover_refactored

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker

import app.data.local.AppSettings2
import app.data.local.UserDataManager

import app.util.DimensionUtils

import app.discover.rows.DiscoverFeed
import app.discover.rows.DiscoverRow
import app.discover.rows.RatingRow

import app.discover4.ItemRepository
import app.discover4.UserRepository

import appdata.ViewEvent

import com.app.tgtg.model.remote.discover.response.ItemBucket

import kotlinx.coroutines.launch



import network.ApiException

import app.discover.DiscoverFilter

import java.net.UnknownHostException

import retrofit2.HttpException

class DiscoverViewModel(
    internal val itemRepository: ItemRepository,
    internal val userRepository: UserRepository,
    internal val preferencesRepository: UserDataManager,
    internal val analytics: AnalyticsTracker
) : ViewModel() {

    /**
     * Most recent successful feed; it is null until the first load succeeds, and until then
     * trackDiscoverShown sends only State and Verify_Banner_Shown.
     */
    private var lastResponse: DiscoverFeed? = null

    /**
     * Cleared when a load starts and refilled from the feed state; trackDiscoverShown uses !! on
     * it and throws while it is null.
     */
    internal var trackingName: String? = null

    /**
     * When true, the next feed that carries a tracking name fires trackDiscoverShown once and
     * clears this flag.
     */
    internal var pendingLoad: Boolean = false
    internal var pendingRefresh: Runnable? = null

    private val isLoading = MutableLiveData<Boolean>()
    val isLoadingState: LiveData<Boolean>
        get() = isLoading

    internal val isRefreshing = MutableLiveData<Boolean>()
    val isRefreshingState: LiveData<Boolean>
        get() = isRefreshing

    private val hasNoLocation = MutableLiveData<Boolean>()
    val hasNoLocationState: LiveData<Boolean>
        get() = hasNoLocation

    private val errorState = MutableLiveData<ViewEvent>()
    val errorStateLive: LiveData<ViewEvent>
        get() = errorState

    private val unauthorizedEvent = MutableLiveData<Unit>()
    val unauthorizedEventLive: LiveData<Unit>
        get() = unauthorizedEvent

    private val refreshEvent = MutableLiveData<Unit>()
    val refreshEventLive: LiveData<Unit>
        get() = refreshEvent

    private val items = MutableLiveData<List<DiscoverRow>>()
    val itemsLive: LiveData<List<DiscoverRow>>
        get() = items

    internal val bucket = MutableLiveData<ItemBucket>()
    val bucketLive: LiveData<ItemBucket>
        get() = bucket

    internal val isEmptyState = MutableLiveData<Boolean>()
    val isEmptyStateLive: LiveData<Boolean>
        get() = isEmptyState

    /**
     * Last ItemBucket flagged isFavorite in the latest feed; a feed without one leaves the earlier
     * value in place.
     */
    internal var favoriteBucket: ItemBucket? = null


    /**
     * Uses setValue, not postValue, so it must run on the main thread.
     */
    internal fun emitRefresh() {
        refreshEvent.value = Unit
    }

    /**
     * Clears the loading flag, then maps the failure to one event: a fatal ApiException gives
     * Back, any other ApiException a ClickAction retry, HTTP 401 only the unauthorized event,
     * UnknownHostException Cancel, and anything else an ActionHolder retry plus an error report.
     */
    private fun handleLoadError(err: Throwable) {
        isLoading.postValue(false)
        if (err is ApiException) {
            if (err.isFatal) {
                errorState.postValue(ViewEvent.Back)
            } else {
                errorState.postValue(ViewEvent.ClickAction { loadBuckets(true) })
            }
        } else if (err is HttpException) {
            if (err.code() == 401) {
                unauthorizedEvent.postValue(Unit)
            } else {
                errorState.postValue(ViewEvent.ActionHolder { loadBuckets(true) })
                DimensionUtils.reportError(Exception("DiscoverPresenter. HttpException: $err"))
            }
        } else if (err is UnknownHostException) {
            errorState.postValue(ViewEvent.Cancel)
        } else {
            errorState.postValue(ViewEvent.ActionHolder { loadBuckets(true) })
            DimensionUtils.reportError(Exception("DiscoverPresenter. Unknown Exception: $err"))
        }
    }

    private fun onFeedLoaded(feed: DiscoverFeed): List<DiscoverRow> {
        lastResponse = feed
        trackingName = feed.state.trackingName

        if (trackingName != null && pendingLoad) {
            trackDiscoverShown()
            pendingLoad = false
        }

        val buckets =  feed.rows
        for (value in buckets) {
            if (value is ItemBucket && value.isFavorite) {
                favoriteBucket = value
            }
        }

        return buckets
    }

    fun loadBuckets(refresh: Boolean, filter: DiscoverFilter? = null) {
        val locationLabel = AppSettings2.locationLabel()
        // A label of "Your location" counts as unusable only when device location is off; any
        // other label except "No selected location" goes on to the fetch.
        val isLocationOff = locationLabel == "Your location" && !userRepository.locationManager.isLocationEnabled()
        val isNoneSelected = locationLabel == "No selected location"

        // Without a usable location the feed is not loaded; a location prompt is shown instead
        if (isLocationOff || isNoneSelected) {
            isLoading.postValue(false)
            hasNoLocation.postValue(true)
            // The label is read again: the location-off case posts Back and the no-selection case
            // posts Refresh.
            if (AppSettings2.locationLabel() != "No selected location") {
                errorState.postValue(ViewEvent.Back)
            } else {
                errorState.postValue(ViewEvent.Refresh)
            }
            return
        }

        hasNoLocation.postValue(false)
        isLoading.postValue(true)
        // Cleared so that a name from the previous feed cannot trigger or label tracking for this
        // one.
        trackingName = null

        viewModelScope.launch {
            try {
                val feed = itemRepository.fetchDiscoverFeed(refresh, filter)
                // A null feed is reported through handleLoadError with a bare Throwable, which
                // lands in the generic branch: an ActionHolder retry and an error report.
                if (feed != null) {
                    items.postValue(onFeedLoaded(feed))
                    isLoading.postValue(false)
                    // isLoading is reset here on success; error paths reset it in handleLoadError.
                    analytics.setDiscoverState(feed.state)
                } else {
                    handleLoadError(Throwable())
                    return@launch
                }
            } catch (e1: Throwable) {
                handleLoadError(e1)
            }
        }
    }


    internal fun trackDiscoverShown() {
        val m = HashMap<String, Any>()
        m["State"] = trackingName!!
        m["Verify_Banner_Shown"] = preferencesRepository.needsEmailVerification()
        lastResponse?.let { feed ->
            m["Buckets_Shown"] = feed.collectBucketIds()
            val hasRating = feed.rows.firstOrNull { i -> i is RatingRow } != null
            m["Rating_Shown"] = hasRating
            feed.bucketIds?.let { m["Experiments"] = it }
            // Preferences resolves in order: "Meals_Available" if the ids contain "Preferred".
            // Otherwise, for a user id of 42, a false boolean under
            // "42recommendationPreferencesSaved" gives "Not_Set". Otherwise enabled item
            // preferences give "Nothing_Available" and disabled ones give "Turned_Off".
            m["Preferences"] = feed.collectBucketIds().run {
                if (contains("Preferred")) {
                    "Meals_Available"
                } else {
                    val key = UserDataManager.instance.user.userId.toString() + "recommendationPreferencesSaved"
                    if (!AppSettings2.usersettings.getBoolean(key, false)) {
                        "Not_Set"
                    } else {
                        if (preferencesRepository.getUserItemPreferences().enabled) {
                            "Nothing_Available"
                        } else {
                            "Turned_Off"
                        }
                    }
                }
            }
        }
        analytics.dispatchEvent(AnalyticsEvent.SCREEN_DISCOVER, m)
    }
}
