/*
 * Lists what the presenter can ask of the picker screen: a map with camera, radius circle and
 * store markers, a bottom sheet that holds the result list, a search bar, the confirm button and a
 * floating button. Through MvpView the interface is typed on LocationPickerPresenter, which pairs
 * the screen with that presenter. Getters such as getZoomLevel, getBounds, getSelectedRadius and
 * isSheetExpanded let the presenter read screen state back before acting or saving it.
 */
package app.locationpicker

import android.os.Bundle
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.mapService.Locations
import com.google.android.material.bottomsheet.BottomSheetBehavior
import maps.CoordinateBounds
import maps.MapArea
import mvp.MvpView

interface LocationPickerMapView : MvpView<LocationPickerPresenter> {
    fun showLoading()
    fun hideLoading()

    fun setMyLocationEnabled(enabled: Boolean)
    fun setZoomEnabled(enabled: Boolean)
    fun getZoomLevel(): Float
    fun getBounds(): CoordinateBounds

    fun moveCameraTo(location: LatLngInfo)
    fun moveCameraTo(location: LatLngInfo, padding: Int, label: Int)
    fun setupMap(area: MapArea)
    fun setMapPadding(top: Int, bottom: Int, animate: Boolean)

    fun drawRadius(radius: Double)
    /**
     * Nullable, so callers must handle the case where no radius comes back.
     */
    fun getSelectedRadius(): Double?

    fun setMarkersVisible(visible: Boolean)

    fun resetMap()
    fun onSaveInstanceState(outState: Bundle)
    /**
     * Takes the bounds as a parameter, so a location can be tested against any bounds, not only
     * the ones getBounds returns.
     */
    fun isWithinBounds(bounds: CoordinateBounds, location: LatLngInfo): Boolean

    fun setHintForList(hint: Int)
    fun showList()
    fun hideList()
    fun getSheetBehavior(): BottomSheetBehavior<*>

    fun setMarkerOnMap(locations: List<LatLngInfo>)
    fun clearMarkers()

    fun clearLocations()
    fun dismissSheet()
    fun setFabEnabled(enabled: Boolean)
    fun setTextOnBtnUseMarkedLocation(text: Int)
    fun setMarkedLocationBtnClickable(clickable: Boolean)

    fun setListVisible(visible: Boolean)
    fun isSheetExpanded(): Boolean

    // Search bar visibility
    fun showSearchBar()
    fun hideSearchBar()

    // Marked location button visibility
    fun showMarkedLocationButton()
    fun hideMarkedLocationButton()

    fun setSheetDraggable(draggable: Boolean)
    fun setSheetHideable(hideable: Boolean)
    fun showLocations(locations: List<Locations>)

    fun showNoResults()
    fun hideNoResults()
    fun applySearchQuery(query: String?, fromLocation: Boolean)

    /**
     * Lifecycle hooks that mirror the Activity callbacks of the same names.
     */
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()
    fun onLowMemory()
}
