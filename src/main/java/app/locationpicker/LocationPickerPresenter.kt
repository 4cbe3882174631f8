package app.locationpicker

import com.app.tgtg.model.remote.item.LatLngInfo
import mvp.MvpPresenter

/**
 * Receives user and map events from the location picker view.
 */
interface LocationPickerPresenter : MvpPresenter {

    /**
     * Returns whether the back press was consumed.
     */
    fun onBackPressed(): Boolean

    fun onLocationPermissionResult(granted: Boolean)

    fun onSaveLocationRequested()

    fun onSearchQuery(query: String)

    fun onLocationSelected(location: LatLngInfo, name: String)

    fun onMarkerDragged(location: LatLngInfo)

    fun onCameraMove()

    fun onCameraIdle()

    fun onMapReady()

    fun onMapClicked()

    fun onMyLocationClicked()

    /**
     * Called with the result of a settings screen opened by the navigator.
     */
    fun onSettingsResult(requestCode: Int, result: String)

    fun onLocateMe()

    fun onLocationPermissionDenied()

    fun onConfirmClicked()

    fun onStoreSearch(storeId: String?)

    fun onSearchCleared()

}
