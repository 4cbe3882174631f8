/*
 * Backs the location picker with app settings, a shared store cache, the location providers and
 * the search API. Saved coordinates, radius, location name and zoom go to AppSettings2.
 * getCurrentLocation branches on the saved location name to decide whether to use the saved point,
 * fall back to map bounds or also ask a provider. Store and search results travel through
 * Consumers: stores from a coroutine on GlobalScope, searches from an RxJava chain whose
 * disposable the activity holds. Failures in either request never reach the callback.
 */
package app.locationpicker

import api.ApiClient
import api.handleAuthErrors
import app.data.local.AppSettings2
import app.data.local.LocationManager
import app.data.local.StoreCache
import app.data.local.UserDataManager
import app.util.TokenUtil
import app.util.isHttpStatus
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.mapService.request.LocationRequest
import com.app.tgtg.model.remote.mapService.response.SearchLocationResponse
import coroutines.CoroutineScopes
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import maps.CoordinateBounds
import maps.MapArea

/**
 * Handles data + API interaction for LocationPicker.
 */
class LocationPickerModel(val activity: LocationPickerActivity) : LocationPickerDataSource {
    /**
     * One request object is reused for every search. Its location is overwritten only when a saved
     * point exists, so otherwise it keeps whatever it held before.
     */
    val locationRequest = LocationRequest()
    /**
     * Display sizes in pixels, passed as minZoom and maxZoom when getCurrentLocation falls back to
     * bounds.
     */
    val screenWidth = activity.resources.displayMetrics.widthPixels
    val screenHeight = activity.resources.displayMetrics.heightPixels

    override fun setLocationName(name: String) {
        AppSettings2.setLocationName(name)
    }

    /**
     * On a cache hit the callback runs at once on the caller's thread; otherwise it may run later
     * from a background coroutine, or not at all.
     */
    override fun getAllStores(callback: Consumer<List<LatLngInfo>>) {
        val storeList = StoreCache.storeList
        if (storeList != null) {
            callback.accept(storeList.info)
            return
        }

        val now = System.currentTimeMillis()
        val lastFetch = StoreCache.timestamp
        // Skip the request only if a non-empty list was loaded within the last 24 hours
        val recentlyFetched = now - lastFetch <= 86400000L && lastFetch != 0L &&
            StoreCache.storeList.let { it != null && it.info!!.size != 0 }
        if (recentlyFetched) {
            return
        }

        // Stamped before the request starts, so a load that fails or is still running also counts
        // as the last fetch time.
        StoreCache.timestamp = now
        GlobalScope.launch {
            try {
                TokenUtil.validateToken()
                try {
                    val result = ApiClient.getInstance().service.listBusinessLocations()
                    StoreCache.storeList = result
                    callback.accept(result.info)
                } catch (e: Exception) {
                    // A 401 triggers one token refresh and one retry. Any other error, or a failed
                    // refresh, is rethrown to the outer catch and dropped there.
                    if (e.isHttpStatus(HttpURLConnection.HTTP_UNAUTHORIZED) && TokenUtil.refreshToken()) {
                        val result = ApiClient.getInstance().service.listBusinessLocations()
                        StoreCache.storeList = result
                        callback.accept(result.info)
                    } else {
                        throw e
                    }
                }
            } catch (e: Throwable) {
                // Loading failures are ignored
            }
        }
    }

    override fun getSavedRadius(): Double = AppSettings2.getSavedRadius()

    /**
     * Stored per user, for example under "42_zoomlvl" for user id 42.
     */
    override fun saveZoomLevel(zoom: Float) {
        AppSettings2.usersettings.edit().putFloat(
            UserDataManager.user.userId + "_zoomlvl",
            zoom
        ).apply()
    }

    /**
     * Both coordinates must be non-zero, so a point such as (0.0, 10.5) reads as no saved
     * location.
     */
    override fun hasSavedLocation(): Boolean =
        AppSettings2.getSavedLatitude() != 0.0 && AppSettings2.getSavedLongitude() != 0.0

    /**
     * Chooses by the saved location name. Only the "Your location" branch may call back twice:
     * first at once with saved or default data, then again when a provider returns a position.
     */
    override fun getCurrentLocation(callback: Consumer<MapArea>) {
        when (getLocationName()) {
            "Your location" -> {
                callback.accept(
                    if (hasSavedLocation()) MapArea(
                        center = LatLngInfo(
                            AppSettings2.getSavedLatitude(),
                            AppSettings2.getSavedLongitude()
                        )
                    )
                    else MapArea(bounds = currentBounds(), minZoom = screenWidth, maxZoom = screenHeight)
                )
                LocationManager.getInstance(activity).run {
                    when {
                        // The stored Google Play flag picks the provider. If the chosen provider
                        // is not available, no second callback follows.
                        AppSettings2.appsettings.getBoolean("_googlePlayAvailable", false) -> {
                            getGooglePlayProvider().takeIf { it.isAvailable() }?.apply {
                                CoroutineScopes.create(Dispatchers.IO).launch {
                                    fetchLocation(true) {
                                        callback.accept(it)
                                    }
                                }
                            }
                        }
                        else -> {
                            getHuaweiProvider().takeIf { it.isAvailable() }?.apply {
                                CoroutineScopes.create(Dispatchers.IO).launch {
                                    fetchLocation(true) {
                                        callback.accept(it)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            "Selected location" -> callback.accept(
                MapArea(
                    center = LatLngInfo(AppSettings2.getSavedLatitude(), AppSettings2.getSavedLongitude())
                )
            )
            else -> { // Default fallback
                // Gives the same result as the first callback of the "Your location" branch,
                // without asking a provider.
                callback.accept(
                    if (hasSavedLocation()) MapArea(
                        center = LatLngInfo(
                            AppSettings2.getSavedLatitude(),
                            AppSettings2.getSavedLongitude()
                        )
                    )
                    else MapArea(bounds = currentBounds(), minZoom = screenWidth, maxZoom = screenHeight)
                )
            }
        }
    }

    override fun searchLocation(query: String, callback: Consumer<SearchLocationResponse>) {
        // A saved point with either value zero is not attached to the request.
        LatLngInfo(AppSettings2.getSavedLatitude(), AppSettings2.getSavedLongitude()).apply {
            if (latitude != 0.0 && longitude != 0.0) {
                locationRequest.location = this
            }
        }

        locationRequest.query = query

        // handleAuthErrors wraps the call together with the activity. The work subscribes on the
        // io scheduler, results arrive on the main thread, and errors are swallowed by the empty
        // handler.
        val disposable = handleAuthErrors(ApiClient.getInstance().service.searchLocations(locationRequest), activity)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { result ->
                    callback.accept(result)
                },
                {
                })
        // Registered with the activity, so the subscription is tied to it.
        activity.addDisposable(disposable)
    }

    override fun saveRadius(radius: Double) = AppSettings2.setRadius(radius)

    override fun getLocationName(): String = AppSettings2.getLocationName()

    override fun saveLocation(location: LatLngInfo) {
        AppSettings2.setLocation(location.latitude, location.longitude)
        // Clears the saved bounds, so the browse map centres on the new point.
        AppSettings2.setBounds(CoordinateBounds())
    }

    /**
     * Splits on commas and parses each trimmed part. "55.5, 12.25, Main St" gives (55.5, 12.25),
     * while "Main St, 12" gives null because the first part is not a number. The values are not
     * range-checked.
     */
    override fun getLatLngFromMap(address: String, callback: Consumer<LatLngInfo?>) {
        val parts = address.split(',').map { it.trim().toDoubleOrNull() }
        val latitude = parts.getOrNull(0)
        val longitude = parts.getOrNull(1)
        callback.accept(if (latitude != null && longitude != null) LatLngInfo(latitude, longitude) else null)
    }

    /**
     * Default Europe bounds if the user settings don't provide anything.
     */
    fun currentBounds(): CoordinateBounds {
        // The user settings bounds give the south-west and north-east
        // corners. Each side falls back independently.
        val (southwestCoordinate, northeastCoordinate) = UserDataManager.userSettings.run {
            boundsSouthWest to boundsNorthEast
        }
        return CoordinateBounds(
            southWest = southwestCoordinate?.run { LatLngInfo(latitude, longitude) }
                ?: LatLngInfo(35.603719, -11.689453),
            northEast = northeastCoordinate?.run { LatLngInfo(latitude, longitude) }
                ?: LatLngInfo(71.691293, 31.289063)
        )
    }
}
