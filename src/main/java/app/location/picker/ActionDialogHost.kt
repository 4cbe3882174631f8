/*
 * Builds the picker view on a Huawei MapView and implements LocationPickerMapView so that a
 * LocationPickerPresenter drives it. User input from the search text, result taps and buttons goes
 * to the presenter, and the presenter calls back into the view methods here. The map arrives
 * asynchronously, so every map-dependent method does nothing or returns a default while huaweiMap
 * is null, and presenter.onMapReady runs once the map is set. setPresenter must be called before
 * the map is ready or any input arrives, because presenter is lateinit. The owner must forward
 * lifecycle calls and onSaveInstanceState, which are passed on to the MapView.
 */
package app.location.picker

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.doAfterTextChanged
import app.callbacks.MultiCallback
import app.data.local.AppSettings2
import app.rating.DistanceBottomSheet
import app.callbacks.ViewCallbackAdapter
import app.locationpicker.LocationPickerMapView
import app.locationpicker.LocationPickerPresenter
import com.app.tgtg.R
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.customview.LocationpickerOverlayHuawei
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.mapService.Locations
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.MapView
import com.huawei.hms.maps.model.Circle
import com.huawei.hms.maps.model.CircleOptions
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.Marker
import com.huawei.hms.maps.model.MarkerOptions
import maps.CoordinateBounds
import maps.MapArea
import kotlin.math.cos
import kotlin.math.log2

/**
 * The location picker drawn on the Huawei map, used where Google Play services are missing: a map
 * with the radius overlay and a bottom sheet with search, results and the confirm buttons.
 */
class ActionDialogHost(val hostActivity: LocationPickerActivity, savedInstanceState: Bundle?) :
    ConstraintLayout(hostActivity), LocationPickerMapView {

    companion object {
        const val DEFAULT_FLAG = 0
        const val DEFAULT_STATE = 0

        @JvmStatic
        fun handleCameraMove(host: ActionDialogHost) {
            // Returns at once before the map is ready. A Huawei Circle is removed and added again
            // at the camera target with the old radius, and radiusCircle then points at the new
            // one. With no circle drawn, only the overlay is redrawn.
            val map = host.huaweiMap ?: return
            host.findViewById<LocationpickerOverlayHuawei>(R.id.locationOverLayHuawei).invalidate()
            // The circle follows the camera centre without moving the camera again.
            host.radiusCircle?.let { circle ->
                circle.remove()
                host.radiusCircle = map.addCircle(
                    CircleOptions().center(map.cameraPosition.target).radius(circle.radius).strokeColor(Color.TRANSPARENT)
                )
            }
        }
    }

    /**
     * The setter is renamed on the JVM because the generated setPresenter would clash with the
     * interface method of the same name below. Reading the property before setPresenter throws
     * UninitializedPropertyAccessException.
     */
    @set:JvmName("assignPresenter")
    lateinit var presenter: LocationPickerPresenter
    lateinit var sheet: View
    /**
     * Null until the getMapAsync callback in init runs.
     */
    var huaweiMap: HuaweiMap? = null
    /**
     * The radius circle now drawn. handleCameraMove replaces it on each call and resetMap clears
     * it.
     */
    var radiusCircle: Circle? = null
    val buttonEnabledRect = Rect()
    @JvmField
    var markerStartY = 0f
    /**
     * Null until drawRadius or setSelectedRadius is called. While it is null, the confirm button
     * stores no radius and the distance sheet opens at 0.0.
     */
    private var selectedRadius: Double? = null
    private var sheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Markers now on the map, kept so that clearMarkers can remove them.
     */
    private val markers = ArrayList<Marker>()
    private var markersVisible = true
    /**
     * The result list's titles are built from this list in the same order, so an adapter position
     * indexes it directly.
     */
    private var locations: List<Locations> = emptyList()

    init {
        // With this view as root, the layout's views become its children, so the findViewById
        // calls below find them.
        inflate(context, R.layout.location_picker_huawei, this)
        sheet = findViewById(R.id.bottomSheetBehaviorLayout)
        sheetBehavior = BottomSheetBehavior.from(sheet)
        val mapView = findViewById<MapView>(R.id.huaweiMapView)
        // The MapView needs onCreate with the saved state before it can load the map.
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync { map ->
            huaweiMap = map
            map.setOnCameraMoveStartedListener(ViewCallbackAdapter(this))
            map.setOnCameraMoveListener(MultiCallback(this, 2))
            findViewById<LocationpickerOverlayHuawei>(R.id.locationOverLayHuawei).setHuaweiMap(map)
            markerStartY = findViewById<View>(R.id.marker).y
            // The presenter must be set by this point.
            presenter.onMapReady()
        }
        // Fires on every change, including the setText in applySearchQuery. A null Editable is
        // sent as an empty query.
        findViewById<EditText>(R.id.searchField).doAfterTextChanged { presenter.onSearchQuery(it?.toString() ?: "") }
        findViewById<Button>(R.id.tvUseCurrentLocationBtn).setOnClickListener { hostActivity.ensureLocationPermission() }
        findViewById<Button>(R.id.btnUseMarkedLocation).setOnClickListener {
            selectedRadius?.let { AppSettings2.setSearchRadius(it) }
            // Reports the camera target as the chosen point. Before the map is ready, only the
            // radius is stored.
            huaweiMap?.let { presenter.onMarkerDragged(LatLngInfo(it.cameraPosition.target.latitude, it.cameraPosition.target.longitude)) }
        }
        findViewById<View>(R.id.btnDistanceSelector).setOnClickListener {
            DistanceBottomSheet(context, selectedRadius ?: 0.0, MapRadiusListener(this)).show()
        }
        findViewById<ListView>(R.id.locationList).setOnItemClickListener { _, _, position, _ ->
            val location = locations[position]
            // Rows without coordinates are ignored, and a missing title is passed as an empty
            // string.
            val geo = location.geoLocation ?: return@setOnItemClickListener
            presenter.onLocationSelected(LatLngInfo(geo.latitude, geo.longitude), location.title ?: "")
        }
    }

    override fun setPresenter(presenter: LocationPickerPresenter) {
        this.presenter = presenter
    }

    /**
     * Enabled only once the map is ready.
     */
    fun refreshActions() {
        findViewById<Button>(R.id.btnUseMarkedLocation).isEnabled = huaweiMap != null
    }

    fun setBusy(busy: Boolean) {
        findViewById<ProgressBar>(R.id.progress).visibility = if (busy) View.VISIBLE else View.GONE
    }

    fun updateRadius() {
        // Draws the stored radius again, and does nothing while no radius is set.
        selectedRadius?.let { MapRadiusListener(this).onRadiusChanged(it) }
    }

    fun setSelectedRadius(radiusKm: Double) {
        // Stores the radius without drawing it, unlike drawRadius.
        selectedRadius = radiusKm
    }

    /**
     * The zoom at which the whole circle fits across this view's width.
     */
    fun zoomForRadius(circle: Circle?): Float {
        val radius = circle?.radius ?: return getZoomLevel()
        // A missing or non-positive radius, or a view not yet laid out with width 0, keeps the
        // current zoom.
        if (radius <= 0 || width <= 0) return getZoomLevel()
        val latitude = circle.center?.latitude ?: 0.0
        // Web Mercator: 156543 m per pixel at zoom 0 on the equator; the circle gets a fifth of margin.
        val metersPerPixel = 2.4 * radius / width
        // Example: radius 5000 m on a 1080 px wide view at the equator gives 2.4 * 5000 / 1080 ≈
        // 11.11 m per pixel, then 156543.03 / 11.11 ≈ 14089, so log2 ≈ 13.78. The cosine lowers
        // the result away from the equator, a missing centre counts as the equator, and the result
        // is clamped to 2..21.
        return log2(156543.03392 * cos(Math.toRadians(latitude)) / metersPerPixel).toFloat().coerceIn(2f, 21f)
    }

    override fun showLoading() = setBusy(true)

    override fun hideLoading() = setBusy(false)

    override fun setMyLocationEnabled(enabled: Boolean) {
        findViewById<Button>(R.id.tvUseCurrentLocationBtn).isEnabled = enabled
    }

    override fun setZoomEnabled(enabled: Boolean) {
        huaweiMap?.uiSettings?.setAllGesturesEnabled(enabled)
    }

    /**
     * 0 before the map is ready.
     */
    override fun getZoomLevel(): Float = huaweiMap?.cameraPosition?.zoom ?: 0f

    override fun getBounds(): CoordinateBounds {
        val map = huaweiMap ?: return CoordinateBounds()
        // Projects this view's bottom-left and top-right pixels to coordinates. Before the map is
        // ready, an empty CoordinateBounds is returned.
        val southWest = map.projection.fromScreenLocation(android.graphics.Point(0, height))
        val northEast = map.projection.fromScreenLocation(android.graphics.Point(width, 0))
        return CoordinateBounds(
            LatLngInfo(southWest.latitude, southWest.longitude),
            LatLngInfo(northEast.latitude, northEast.longitude)
        )
    }

    override fun moveCameraTo(location: LatLngInfo) {
        // Animates to the point and keeps the current zoom.
        huaweiMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(location.latLngHuawei, getZoomLevel()))
    }

    /**
     * Padding and label are ignored here.
     */
    override fun moveCameraTo(location: LatLngInfo, padding: Int, label: Int) = moveCameraTo(location)

    override fun setupMap(area: MapArea) {
        val map = huaweiMap ?: return
        // A positive maxZoom becomes the zoom. A null or non-positive one keeps the current zoom,
        // so maxZoom 0 leaves the zoom as it was.
        val zoom = area.maxZoom?.takeIf { it > 0 }?.toFloat() ?: map.cameraPosition.zoom
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(area.center.latLngHuawei, zoom))
    }

    override fun setMapPadding(top: Int, bottom: Int, animate: Boolean) {
        // animate is ignored, and the map and the overlay get the same padding.
        findViewById<MapView>(R.id.huaweiMapView).setPadding(0, top, 0, bottom)
        findViewById<LocationpickerOverlayHuawei>(R.id.locationOverLayHuawei).setPadding(0, top, 0, bottom)
    }

    override fun drawRadius(radius: Double) {
        // Stores the radius and draws it at once.
        selectedRadius = radius
        MapRadiusListener(this).onRadiusChanged(radius)
    }

    override fun getSelectedRadius(): Double? = selectedRadius

    override fun setMarkersVisible(visible: Boolean) {
        markersVisible = visible
        // Hiding removes the current markers. Showing again adds none until the next
        // setMarkerOnMap.
        if (!visible) clearMarkers()
    }

    override fun resetMap() {
        clearMarkers()
        radiusCircle?.remove()
        radiusCircle = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        findViewById<MapView>(R.id.huaweiMapView).onSaveInstanceState(outState)
    }

    /**
     * Both ranges include their ends, so a point on an edge counts as inside.
     */
    override fun isWithinBounds(bounds: CoordinateBounds, location: LatLngInfo): Boolean =
        location.latitude in bounds.southWest.latitude..bounds.northEast.latitude &&
            location.longitude in bounds.southWest.longitude..bounds.northEast.longitude

    override fun setHintForList(hint: Int) {
        findViewById<EditText>(R.id.searchField).setHint(hint)
    }

    override fun showList() = setListVisible(true)

    override fun hideList() = setListVisible(false)

    /**
     * Set in init, so it is non-null from construction on.
     */
    override fun getSheetBehavior(): BottomSheetBehavior<*> = sheetBehavior!!

    override fun setMarkerOnMap(locations: List<LatLngInfo>) {
        // Old markers are removed first, so before the map is ready or while markers are hidden
        // the map ends up with none.
        clearMarkers()
        val map = huaweiMap ?: return
        if (!markersVisible) return
        locations.forEach { markers.add(map.addMarker(MarkerOptions().position(LatLng(it.latitude, it.longitude)))) }
    }

    override fun clearMarkers() {
        markers.forEach { it.remove() }
        markers.clear()
    }

    override fun clearLocations() {
        showLocations(emptyList())
    }

    override fun dismissSheet() {
        // Collapses the sheet rather than hiding it.
        getSheetBehavior().state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun setFabEnabled(enabled: Boolean) {
        findViewById<View>(R.id.btnDistanceSelector).isEnabled = enabled
    }

    override fun setTextOnBtnUseMarkedLocation(text: Int) {
        findViewById<Button>(R.id.btnUseMarkedLocation).setText(text)
    }

    override fun setMarkedLocationBtnClickable(clickable: Boolean) {
        // Changes clickability only; isEnabled and the button's look stay as they are.
        findViewById<Button>(R.id.btnUseMarkedLocation).isClickable = clickable
    }

    override fun setListVisible(visible: Boolean) {
        findViewById<ListView>(R.id.locationList).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun isSheetExpanded(): Boolean = getSheetBehavior().state == BottomSheetBehavior.STATE_EXPANDED

    override fun showSearchBar() {
        findViewById<EditText>(R.id.searchField).visibility = View.VISIBLE
    }

    override fun hideSearchBar() {
        findViewById<EditText>(R.id.searchField).visibility = View.GONE
    }

    override fun showMarkedLocationButton() {
        val button = findViewById<Button>(R.id.btnUseMarkedLocation)
        // Made visible at alpha 0 so it takes part in layout without being seen. What happens
        // after the next layout pass is left to UseLocationLayoutListener.
        button.alpha = 0f
        button.visibility = View.VISIBLE
        button.viewTreeObserver.addOnGlobalLayoutListener(UseLocationLayoutListener(this))
    }

    override fun hideMarkedLocationButton() {
        findViewById<Button>(R.id.btnUseMarkedLocation).visibility = View.GONE
    }

    override fun setSheetDraggable(draggable: Boolean) {
        getSheetBehavior().isDraggable = draggable
    }

    override fun setSheetHideable(hideable: Boolean) {
        getSheetBehavior().isHideable = hideable
    }

    override fun showLocations(locations: List<Locations>) {
        this.locations = locations
        // INVISIBLE, not GONE, so the error keeps its space.
        findViewById<TextView>(R.id.searchFieldError).visibility = View.INVISIBLE
        findViewById<ListView>(R.id.locationList).adapter =
            ArrayAdapter(context, android.R.layout.simple_list_item_1, locations.map { it.title ?: "" })
        // Any results shown end the loading state, an empty list included.
        hideLoading()
    }

    override fun hideNoResults() {
        findViewById<TextView>(R.id.searchFieldError).visibility = View.INVISIBLE
    }

    override fun applySearchQuery(query: String?, fromLocation: Boolean) {
        val field = findViewById<EditText>(R.id.searchField)
        // Only a different text is set, so an equal query does not fire the text listener and
        // reach the presenter again. fromLocation is ignored here.
        if (field.text.toString() != query) field.setText(query)
    }

    override fun showNoResults() {
        // The error has to be shown after showLocations, because showLocations hides it.
        showLocations(emptyList())
        findViewById<TextView>(R.id.searchFieldError).visibility = View.VISIBLE
    }

    /**
     * These lifecycle calls only pass through to the MapView, so the owner must make them in
     * order.
     */
    override fun onStart() = findViewById<MapView>(R.id.huaweiMapView).onStart()

    override fun onResume() = findViewById<MapView>(R.id.huaweiMapView).onResume()

    override fun onPause() = findViewById<MapView>(R.id.huaweiMapView).onPause()

    override fun onStop() = findViewById<MapView>(R.id.huaweiMapView).onStop()

    override fun onDestroy() = findViewById<MapView>(R.id.huaweiMapView).onDestroy()

    override fun onLowMemory() = findViewById<MapView>(R.id.huaweiMapView).onLowMemory()
}
