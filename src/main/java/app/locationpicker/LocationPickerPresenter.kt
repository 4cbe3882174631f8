/*
 * Declares the events the location picker screen reports to its presenter, from search and map
 * gestures to settings results, permission denial and leaving the screen.
 */
package app.locationpicker

import com.app.tgtg.model.remote.item.LatLngInfo
import mvp.MvpPresenter

interface LocationPickerPresenter : MvpPresenter {

    fun onSearchQuery(query: String)

    fun onLocationSelected(location: LatLngInfo, name: String)

    fun onMarkerDragged(location: LatLngInfo)

    fun onCameraMove()

    fun onMapReady()

    fun onMapClicked()

    fun onMyLocationClicked()

    /**
     * LocationNavigatorImpl opens both settings screens with request code 123.
     */
    fun onSettingsResult(requestCode: Int, result: String)

    fun onLocateMe()

    fun onLocationPermissionDenied()

    fun onConfirmClicked()

    fun onStoreSearch(storeId: String)

    fun isFromOnboarding(): Boolean

    fun onCancel()

    fun onBack()

    fun onDestroyView()

    fun setLoading(isFirstLaunch: Boolean)

}
