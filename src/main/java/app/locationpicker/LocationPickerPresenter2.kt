/*
 * Drives a map-based location picker. The view reports camera, marker, search and permission
 * events, and this presenter answers by updating the view, writing the chosen name, location,
 * radius and zoom to the location store, sending analytics and leaving through the router. The
 * flags fromOnboarding, fromSearch and cameraMoved carry state from one callback to the next and
 * choose later branches, such as whether a marker drag counts as a GPS pick. setLoading must run
 * before start, because start reports its Source from fromOnboarding.
 */
package app.locationpicker

import android.util.Log
import io.reactivex.functions.Consumer
import kotlin.math.roundToInt
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.util.DistanceFormatter
import app.checkout2.ResultConsumer
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.LatLngInfo

class LocationPickerPresenter2(val view: LocationPickerMapView, val locationStore : LocationPickerDataSource, val router : LocationNavigator) :
    LocationPickerPresenter {

    /**
     * Filled by the getAllStores callback in start; onConfirmClicked only logs while it is still
     * null.
     */
    var storeLocations: List<LatLngInfo>? = null
    var listLoading = false
    var fromSearch = false
    var fromOnboarding = false
    /**
     * Set by onCameraMove and never reset in this class, so once the camera has moved, every
     * marker drag takes the save branch of onMarkerDragged.
     */
    var cameraMoved = false

    override fun start() {
        view.apply {
            setPresenter(this@LocationPickerPresenter2)
            drawRadius(radius = getDefaultRadius())
            setSheetDraggable(locationStore.hasSavedLocation())
        }

        locationStore.getAllStores { list ->
            storeLocations = list
        }

        // Reads fromOnboarding, so Source is "Onboarding" only if setLoading(true) ran before
        // start.
        AnalyticsTracker.trackEventWithProperty(
            AnalyticsEvent.SCREEN_LOCATIONPICKER, "Source",
            if (fromOnboarding) "Onboarding"
            else "Browsing"
        )
    }

    fun getDefaultRadius(): Double =
        locationStore.getSavedRadius().let {
            // A saved radius of exactly 0.0 counts as unset: imperial gives 5 * 1.609 = 8.045,
            // otherwise 10.0; any other saved value is returned unchanged.
            if (it == 0.0) {
                if (DistanceFormatter.isImperial()) 5 * 1.609
                else 10.0
            } else it
        }

    override fun isFromOnboarding(): Boolean = fromOnboarding

    override fun onCameraMove() {
        cameraMoved = true
        fromSearch = false
        view.setTextOnBtnUseMarkedLocation(R.string.location_picker_user_selected_location)
        view.clearMarkers()
    }

    override fun onMapReady() {
        view.setHintForList(R.string.location_picker_hint_for_list)
        view.setSheetHideable(true)
        listLoading = false
    }

    override fun onMarkerDragged(info: LatLngInfo) {

        // A drag with no camera move, no search selection and the name still "Your location" (as
        // onMapClicked sets it) is handled as a GPS pick; any other drag saves the dragged point
        // as "Selected location".
        if (!cameraMoved && !fromSearch && locationStore.getLocationName() == "Your location") {

            onMapClicked()
        } else {

            locationStore.saveZoomLevel(view.getZoomLevel());
            locationStore.setLocationName("Selected location")
            locationStore.saveLocation(info)

            // Type is "Search" after onLocationSelected and "Map" once the camera has moved, since
            // onCameraMove clears fromSearch.
            AnalyticsTracker.dispatchEvent(
                AnalyticsEvent.ACTION_LOCATION_PICKED,
                hashMapOf(
                    Pair(
                        "Type", if (fromSearch) {
                            "Search"
                        } else "Map"
                    ),
                    Pair("Distance_Km", getDistanceKm())
                )
            )

            AnalyticsTracker.trackDistanceChosen(getDistanceKm())

            if (fromOnboarding) router.navigateToMain() else router.finishWithResult()
            view.setFabEnabled(false)
        }
    }

    override fun onConfirmClicked() {
        // Shows as markers only the loaded stores that lie inside the current map bounds, and only
        // while the sheet is expanded.
        if (storeLocations != null && view.isSheetExpanded()) {
            val onMapBounds = mutableListOf<LatLngInfo>()
            view.getBounds().let { bounds ->

                storeLocations!!.forEach { info ->

                    if (view.isWithinBounds(bounds, info)) onMapBounds.add(info)
                }
            }
            view.setMarkerOnMap(onMapBounds)
        } else {

            Log.d(
                "LocationPickerPresenter",
                "StoreCache -> $storeLocations | " + "isMapReady -> ${view.isSheetExpanded()} "
            )
        }
    }

    override fun onMapClicked() {
        locationStore.setLocationName("Your location")
        // The radius is saved before the events below, so getDistanceKm reads it from the store's
        // saved radius; a null selection keeps the old radius.
        view.getSelectedRadius()?.toDouble()?.also { radius ->
            locationStore.saveRadius(radius)
        }

        AnalyticsTracker.dispatchEvent(
            AnalyticsEvent.ACTION_LOCATION_PICKED,
            hashMapOf(
                Pair(
                    "Type",
                    "GPS"
                ), Pair("Distance_Km", getDistanceKm())
            )
        )
        AnalyticsTracker.trackDistanceChosen(getDistanceKm())

        if(fromOnboarding) router.navigateToMain() else router.finishWithResult()
    }

    /**
     * Rounds the saved or default radius to whole kilometres, e.g. 8.045 gives 8 and 2.5 gives 3.
     */
    fun getDistanceKm() : Int {
        return getDefaultRadius().roundToInt()
    }

    override fun onMyLocationClicked() {
        view.setMapPadding(
            R.string.location_picker_alert_box_permission_title,
            R.string.location_picker_alert_box_permission_description, true
        )
    }

    override fun onLocationPermissionDenied() {
        // The current-area lookup answers through a callback; a null centre leaves the view
        // untouched.
        locationStore.getCurrentLocation(Consumer { area ->
            val location: LatLngInfo? = area.center
            if (location != null) {
                view.apply {
                    // Copies distance and coordinates but carries the fragment's fixed id and
                    // user-location title.
                    val myLatLng = LatLngInfo(id = LocationPickerFragment.ID_FOR_LOCATION,
                        isAvailable = true, title = LocationPickerFragment.NAME_FOR_USER_LOCATION,
                        distance = location.distance, coordinates = location.coordinates
                    )
                    moveCameraTo(location = myLatLng,
                        padding = R.string.location_picker_alert_box_disabled_title,
                        label = R.string.location_picker_alert_box_disabled_description
                    )
                    setTextOnBtnUseMarkedLocation(R.string.location_picker_disabled_location_btn)
                    applySearchQuery(location.title, true)
                    setFabEnabled(false)
                }
            }
        })

        locationStore.apply {
            if (!hasSavedLocation()) view.clearLocations()

            // Outside onboarding with a saved location, the search bar hides and the button reads
            // as applying changes; in onboarding or with nothing saved, my-location is turned off
            // and the sheet dismissed.
            if (!fromOnboarding && hasSavedLocation()) {
                view.hideSearchBar()
                view.setTextOnBtnUseMarkedLocation(R.string.location_apply_changes_button)
            } else {
                view.setMyLocationEnabled(false)
                view.dismissSheet()
            }
        }
    }

    override fun onSettingsResult(result: Int, searchQuery: String) {
        // Only result 0 with an empty query restores the hideable sheet and list hint; the switch
        // to list mode below happens for every result.
        if (result == 0) {
            if(searchQuery.isEmpty()) {
                view.setSheetHideable(true)
                view.setHintForList(R.string.location_picker_hint_for_list)
            }
        }
        view.setMarkersVisible(false)
        view.setListVisible(true)
        view.hideMarkedLocationButton()
    }

    override fun onLocateMe() = onMapClicked()

    override fun onCancel() {
        router.close()
    }

    override fun onBack() {
        router.navigateToMain()
    }

    override fun onStoreSearch(query: String) {
        // An empty query makes the sheet non-hideable; either way the view switches to marker mode
        // with loading shown.
        if(query.isEmpty()) view.setSheetHideable(false)

        view.setListVisible(false)
        view.setMarkersVisible(true)
        view.showSearchBar()
        view.showLoading()
        view.showMarkedLocationButton()
    }

    override fun onSearchQuery(query: String) {
        locationStore.searchLocation(query, Consumer { response ->
            ResultConsumer(this, query, 1).accept(response)
            val list = response.locations.orEmpty()
            // No results fall back to the marker-mode state of onStoreSearch, plus a no-results
            // message.
            if (list.isEmpty()) {
                onStoreSearch(query)
                view.showNoResults()
            } else {
                view.apply {
                    hideNoResults()
                    setListVisible(true)
                    setMarkersVisible(false)
                    applySearchQuery(query, false)
                }

                // Looks up the first result's coordinates joined with a comma and the query; the
                // camera moves only if that lookup returns a location.
                locationStore.getLatLngFromMap(list.first().coordinates + ", $query", Consumer { firstLocation ->
                    if (firstLocation != null) {
                        view.moveCameraTo(
                            location = firstLocation,
                            padding = R.string.location_picker_alert_box_disabled_title,
                            label = R.string.location_picker_alert_box_disabled_description
                        )
                    }
                })
            }
        })
    }

    override fun onLocationSelected(info: LatLngInfo, query : String) {

        view.apply {
            showMarkedLocationButton()
            setSheetHideable(false)
            setZoomEnabled(false)
            hideList()
            hideNoResults()
            clearMarkers()
            moveCameraTo(info)
            hideLoading()
            setFabEnabled(false)
            setMarkedLocationBtnClickable(false)
            setTextOnBtnUseMarkedLocation(R.string.location_picker_user_selected_location)
        }
        // Makes a later onMarkerDragged skip the GPS branch and report Type "Search", until
        // onCameraMove clears it.
        fromSearch = true
    }

    override fun onDestroyView() = router.openAppSettings()

    override fun setLoading(isFirstLaunch: Boolean) {
        fromOnboarding = isFirstLaunch
    }
}
