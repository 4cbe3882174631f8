/*
 * Shows items on a map and in a horizontal, snapping card list, and keeps the two in step. Views
 * are set up in onCreateView and onActivityCreated, then onMapReady builds the cluster manager and
 * marker icon frames, subscribes to the activity-scoped view model, and calls reloadMap. reloadMap
 * and onResume resolve the search radius and start location and call loadItems, which asks the
 * view model to fetch; results come back through itemsObserver, which refills items, the clusters
 * and the card list. Snapping a card animates its marker and pans the camera, and tapping a marker
 * scrolls the list. mClusterManager is lateinit and only onMapReady sets it, so loadItems and
 * itemsObserver rely on the map being ready first.
 */
package app.browse.list2

import app.browse2.MapStoreAdapter as BrowseMapAdapter
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.browse.BrowseFragment as FragmentBrowse
import com.app.tgtg.R
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.main.fragments.browse.maputils.google.BrowseMapOverlayGoogle
import com.app.tgtg.activities.main.fragments.browse.viewmodel.BrowseViewModel
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.response.Item
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import androidx.recyclerview.widget.PagerSnapHelper
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.RuntimeRemoteException
import m4.ItemSpacingDecoration
import appdata.ViewEvent
import app.util.AnimatorCallbacks
import app.util.DistanceFormatter
import app.util.isNetworkAvailable
import app.util.isNotNullOrEmpty
import app.util.recordException as report
import app.util.setOnClick
import app.util.dpToPx as toPx
import maps.CoordinateBounds
import icons.IconFactory
import kotlinx.android.synthetic.main.browse_map.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.data.local.AppSettings2
import app.data.local.FilterRepository
import app.data.local.LocationManager as LocationRepository
import app.data.local.UserDataManager as UserManager
import app.event.EventObserver
import app.rating.ConfirmPopupBuilder
import app.rating.LoadingPopup
import java.util.Objects
import kotlin.coroutines.CoroutineContext
import kotlin.math.ln

/**
 * Acts as its own coroutine scope (main thread, under job), as the callback passed to getMapAsync,
 * and as the cluster click listener registered in onMapReady.
 */
class BrowseMapGoogle : InjectableFragmentE(), CoroutineScope, OnMapReadyCallback, ClusterManager.OnClusterClickListener<Item> {

    companion object {
        const val placeholder = 0
    }

    /**
     * Scoped to the activity, so items, loading flags and reload flags are shared with any other
     * fragment of that activity using the same view model.
     */
    val browseViewModel: BrowseViewModel by activityViewModels()

    /**
     * Parent of every coroutine started with launch here, because coroutineContext combines it
     * with Dispatchers.Main.
     */
    val job = Job()

    /**
     * Created on first access, which needs the fragment to be attached to a context; onDestroyView
     * dismisses it.
     */
    val locationHelper by lazy { LoadingPopup(requireContext()) }

    /**
     * Found in onCreateView; the fragment forwards onCreate, onResume, onPause, onLowMemory,
     * onSaveInstanceState and onDestroy to it by hand.
     */
    @JvmField var mapView: MapView? = null

    lateinit var adapter: BrowseMapAdapter

    /**
     * Supplies currentRadius to updateSelectedArea and gets the map through setMap in onMapReady;
     * zoomToLocation hides it once its camera animation ends.
     */
    var overlayView: BrowseMapOverlayGoogle? = null

    /**
     * Latest items from the view model. The cluster manager, the card adapter (as a copy) and
     * ItemScrollListener all read from it; itemsObserver replaces its contents and loadItems(1)
     * empties it.
     */
    val items = ArrayList<Item>()

    lateinit var iconFactory: IconFactory
    lateinit var mClusterManager: ClusterManager<Item>

    /**
     * Assigned near the end of onMapReady; until then every map?. call in this class does nothing.
     */
    var map: GoogleMap? = null
    /**
     * Recreated by each moveCameraTo and zoomToLocation call after the old one is removed; its
     * radius in metres is what getZoomLevel turns into a zoom.
     */
    var radiusCircle: Circle? = null

    /**
     * Device location as found by fetchCurrentLocation; a value of 0.0 in either coordinate is
     * treated by moveCameraTo as having no location.
     */
    var startLocation: LatLng? = null
    /**
     * Kilometres, as the circle code multiplies it by 1000 to get metres; null means
     * getSearchRadius has not yet been read.
     */
    var searchRadius: Double? = null

    private var mapIdle: Boolean = false
    /**
     * Kept up to date by the camera move listener and read by shouldRenderAsCluster to choose the
     * cluster threshold.
     */
    private var currentZoom: Float = 1.0f
    var polygonOptions: PolygonOptions? = null
    var highlightMarker: com.google.android.gms.maps.model.Polygon? = null
    @JvmField var fetchMode = 1
    private val defaultPadding = toPx(80).toFloat()

    /**
     * Set by revealMap and animateMarker, cleared only by delayedAnimationCallback.
     */
    var isAnimating: Boolean = false
    /**
     * True from showErrorState until hideErrorView; loadingObserver uses it with hasLoadedItems to
     * leave the backdrop alone while an error is shown.
     */
    var errorViewVisible: Boolean = false
    /**
     * Last event given to showErrorState, exposed read-only through viewEvent.
     */
    private var lastErrorEvent: ViewEvent? = null
    val viewEvent: ViewEvent? get() = lastErrorEvent
    val overlay: BrowseMapOverlayGoogle? get() = overlayView
    /**
     * Set on the first items delivery and not reset by any code here.
     */
    @JvmField var hasLoadedItems: Boolean = false

    /**
     * Item to marker map filled by ItemClusterRenderer; onDestroyView removes each marker and
     * clears it.
     */
    @JvmField val markerDataSet = HashMap<Item, Marker?>()
    /**
     * The selection animation now running, if any; cancelMarkerAnimation stops it and drops the
     * reference before a new one starts.
     */
    @JvmField var markerAnimator: ValueAnimator? = null
    private var currentMarker: Marker? = null
    /**
     * Visible map region saved by updateSelectedArea; moveCameraTo fits it when called with
     * isLocationChange true.
     */
    @JvmField var currentBounds: LatLngBounds? = null

    /**
     * Each list holds the same scales in the same order, filled in onMapReady: index 0 is full
     * size and later indexes shrink, so animateMarker can run any of them from 0 to the last
     * index.
     */
    val grayIconFrames = ArrayList<BitmapDescriptor>()
    val yellowIconFrames = ArrayList<BitmapDescriptor>()
    val greenIconFrames = ArrayList<BitmapDescriptor>()

    /**
     * mapView.onCreate has to run before getMapAsync, and the callback later calls onMapReady on
     * this fragment.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        iconFactory = IconFactory(requireContext(), 0)

        mapView?.onCreate(savedInstanceState)
        mapView?.getMapAsync(this)
        mapView?.visibility = View.VISIBLE
        overlayView?.visibility = View.VISIBLE

        // The adapter exists before the list is attached because ItemScrollListener reads
        // adapter.items by list position.
        adapter = BrowseMapAdapter()

        this.itemList.adapter = adapter
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        this.itemList.addItemDecoration(ItemSpacingDecoration(requireContext()))
        this.itemList.layoutManager = layoutManager
        // The pager snap stops scrolling on one card at a time, so when the list goes idle the
        // first visible position is the selected card.
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(this.itemList)

        this.itemList.addOnScrollListener(ItemScrollListener(layoutManager, this))
        // Recentres on the last known device location with isLocationChange false, so saved bounds
        // for a selected area may be used instead of the circle zoom.
        this.backToMarkerBtn.setOnClickListener {
            moveCameraTo(startLocation, false)
        }

        this.useLocationBtn.setOnClick {
            // When the saved location is the device location, a confirmation is shown and the
            // positive action reloads with isLocationChange true; the cancel action does nothing.
            if (AppSettings2.getLocationName() == "Your location") {
                val builder = ConfirmPopupBuilder(requireActivity())
                builder.setTitle(R.string.browse_alert_change_location_title)
                builder.setMessage(R.string.browse_alert_change_location_message)
                builder.setPositiveText(R.string.browse_alert_change_location_positive_btn)
                builder.setPositiveAction {
                    reloadMap(true)
                }
                builder.setNegativeText(R.string.browse_alert_change_location_negative_btn)
                builder.setCancelAction {
                }
                builder.show()
            } else {
                // Otherwise the current map view is saved as the selected area, which also
                // reloads.
                AnalyticsTracker.trackEventWithProperty(AnalyticsEvent.ACTION_UPDATE_LOCATION_MAP, "Was_GPS", false)
                updateSelectedArea()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the overlay and map view are kept in fields; the other views are reached through
        // the synthetic layout accessors.
        val view = inflater.inflate(R.layout.browse_map, null)
        overlayView = view.findViewById<BrowseMapOverlayGoogle>(R.id.overlayGoogle)
        mapView = view.findViewById<MapView>(R.id.googleMapView)
        return view
    }

    /**
     * Markers are removed one by one with any failure ignored, then the map is cleared and the
     * marker map emptied, so no stale markers outlive the view; all of this runs before
     * super.onDestroyView.
     */
    override fun onDestroyView() {
        locationHelper.dismiss()
        mapView?.onDestroy()
        map?.let {

            for (marker in markerDataSet.values) {
                try {
                    marker?.remove()
                } catch (e: Throwable) {
                }
            }
            try {
                it.clear()
            } catch (e: RemoteException) {
                // A RemoteException from clear is rethrown unchecked, so it is not swallowed like
                // the marker removals.
                throw RuntimeRemoteException(e)
            }
            markerDataSet.clear()
            markerAnimator = null
        }

        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onResume() {
        // While the fragment is not yet visible, onResume is retried every 200 ms and returns
        // early. This means the map's resume, tracking and loading all wait until the view can
        // be seen.
        super.onResume()
        if (!isVisible) {
            Handler().postDelayed({
                onResume()
            }, 200)
            return
        } else {
            mapView?.onResume()
        }

        trackScreenView()

        overlayView?.visible = true

        // With no location chosen, the no-location error is shown and nothing is loaded.
        if (AppSettings2.getLocationName() == "No selected location") {
            showErrorState(ViewEvent.Refresh)
            return
        }

        // Loads only when the view model reports stale items or a pending reload; the flag is
        // cleared first so the next resume does not reload again.
        if (browseViewModel.shouldItemsUpdate() || browseViewModel.mapRequireReload) {
            browseViewModel.mapRequireReload = false
            launch {
                try {
                    searchRadius = getSearchRadius()
                    // The location is fetched only once; a null result makes the !! throw, and the
                    // catch then ends the block without loading.
                    if (startLocation == null) {
                        startLocation = fetchCurrentLocation()!!.latLngGoogle
                        buildStartLocation().also {
                            it.latitude = startLocation?.latitude ?: 0.0
                            it.longitude = startLocation?.longitude ?: 0.0
                        }
                    }
                    loadItems(1)
                } catch (e: Throwable) {
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mapView?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Returns the saved radius, or a default when it is 0.0: 8.045 when distances are shown in
     * miles, otherwise 10.0. Example: saved 0.0 and kilometres in use gives 10.0.
     */
    fun getSearchRadius(): Double {
        return if (AppSettings2.getRadius() == 0.0) (if (DistanceFormatter.usesMiles()) 8.045 else 10.0) else AppSettings2.getRadius()
    }

    /**
     * Runs once the map is available; everything that needs mClusterManager or the map is set up
     * here, in the order shown.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mClusterManager = ClusterManager(requireContext(), googleMap)
        mClusterManager.setRenderer(ItemClusterRenderer(requireContext(), googleMap, mClusterManager))
        // Items that arrived before the map was ready are put back into the new cluster manager.
        mClusterManager.clearItems()
        mClusterManager.addItems(items)
        mClusterManager.cluster()
        updateItemList(items)


        // Generate marker icon frames at decreasing scales for the selection animation
        val originalGray = resources.getDrawable(R.drawable.gray_item_circle, null)
        val grayBitmap = drawableToBitmap(originalGray, toPx(28))
        val originalYellow = resources.getDrawable(R.drawable.yellow_item_circle, null)
        val yellowBitmap = drawableToBitmap(originalYellow, toPx(28))
        val originalGreen = resources.getDrawable(R.drawable.green_item_circle, null)
        val greenBitmap = drawableToBitmap(originalGreen, toPx(28))

        // Scales 1.0, 0.95, 0.90 and so on while the scale stays at or above 0.25; each frame is
        // toPx(19) times the scale, truncated, so at 0.5 the frame is half of toPx(19) pixels
        // wide.
        generateSequence(1f) { it - 0.05f }.takeWhile { it >= 0.25f }.forEach { s ->
            val width = (toPx(19) * s).toInt()
            val scaledGray = Bitmap.createScaledBitmap(grayBitmap, width, width, false)
            val grayIcon = BitmapDescriptorFactory.fromBitmap(scaledGray)
            grayIconFrames.add(grayIcon)

            val scaledYellow = Bitmap.createScaledBitmap(yellowBitmap, width, width, false)
            val yellowIcon = BitmapDescriptorFactory.fromBitmap(scaledYellow)
            yellowIconFrames.add(yellowIcon)

            val scaledGreen = Bitmap.createScaledBitmap(greenBitmap, width, width, false)
            val greenIcon = BitmapDescriptorFactory.fromBitmap(scaledGreen)
            greenIconFrames.add(greenIcon)
        }


        // The observers are tied to the view lifecycle, so they stop when the view is destroyed;
        // they are attached only here, after mClusterManager exists.
        browseViewModel.items.observe(viewLifecycleOwner, itemsObserver)
        browseViewModel.isMapLoading.observe(viewLifecycleOwner, mapLoadingObserver)
        browseViewModel.errors.observe(viewLifecycleOwner, errorHandlerObserver)
        browseViewModel.isLoading.observe(viewLifecycleOwner, loadingObserver)
        // The reload runs in a coroutine on Dispatchers.Main, so its body starts after this method
        // returns, by which time map has been assigned below.
        reloadMap(false)

        this.map = googleMap
        googleMap.let {
            try {
                it.isBuildingsEnabled = false
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            it.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.map_style))
            try {
                it.uiSettings.isCompassEnabled = false
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            try {
                it.uiSettings.isMapToolbarEnabled = false
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            try {
                it.uiSettings.isZoomControlsEnabled = false
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            try {
                it.uiSettings.isMyLocationButtonEnabled = false
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            try {
                it.uiSettings.isIndoorLevelPickerEnabled = false
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }

            // The my-location layer is enabled only when fine location permission is granted (0 is
            // the granted value).
            val fine = androidx.core.content.ContextCompat.checkSelfPermission(requireContext(), "android.permission.ACCESS_FINE_LOCATION") == 0
            try {
                it.isMyLocationEnabled = fine
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            overlayView?.let { overlayView ->
                overlayView.setMap(it)
            }

            it.setOnCameraMoveListener {
                currentZoom = googleMap.cameraPosition.zoom
            }

            it.setOnMapClickListener {
            }

            // Camera idle and marker clicks go to the cluster manager, so it reclusters when the
            // camera stops and dispatches clicks to the listeners set next.
            it.setOnCameraIdleListener(mClusterManager)
            it.setOnMarkerClickListener(mClusterManager)
            mClusterManager.setOnClusterClickListener(this)
            // Tapping a single item scrolls the card list to that item's index in items; returning
            // true consumes the click.
            mClusterManager.setOnClusterItemClickListener { item ->
                val position = items.indexOf(item)
                if (position >= 0) {
                    itemList.smoothScrollToPosition(position)
                }
                true
            }

            val s = startLocation

            // Without a known location the camera waits for the location fetch; otherwise it moves
            // at once.
            if (s == null) {
                launch {
                    val startLocationPosition = fetchCurrentLocation()
                    startLocation = startLocationPosition?.latLngGoogle
                    buildStartLocation().also {
                        it.setLatitude(startLocation?.latitude ?: 0.0)
                        it.setLongitude(startLocation?.longitude ?: 0.0)
                    }
                    moveCameraTo(startLocation, false)
                }
            } else {
                moveCameraTo(s, false)
            }
        }

        // Re-enables the use-location button through mapLoadingObserver.
        browseViewModel.isMapLoading.value = false
    }

    /**
     * Fits the camera to every item in the tapped cluster with 100 px padding and consumes the
     * click; any failure to animate is only printed.
     */
    override fun onClusterClick(cluster: Cluster<Item>): Boolean {
        // Calculate the bounds of the cluster
        val builder = LatLngBounds.Builder()
        for (item in cluster.items) {
            builder.include(item.position)
        }
        val bounds: LatLngBounds = builder.build()

        // Animate camera to the bounds
        try {
            map!!.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Falls back to (0.0, 0.0) when the fragment is detached or the lookup throws; moveCameraTo
     * then takes the fallback-region branch because a coordinate is 0.0.
     */
    suspend fun fetchCurrentLocation(): LatLngInfo? {
        return if (isAdded) {
            try {
                LocationRepository.getInstance(requireContext()).getLocation()
            } catch (e: Throwable) {
                LatLngInfo(0.0, 0.0)
            }
        } else {
            LatLngInfo(0.0, 0.0)
        }
    }

    /**
     * Builds a Location named StartLoc from startLocation, using 0.0 for a missing coordinate.
     */
    private fun buildStartLocation(): Location {
        val location = Location("StartLoc")
        location.latitude = startLocation?.latitude ?: 0.0
        location.longitude = startLocation?.longitude ?: 0.0
        return location
    }

    /**
     * Does nothing until the map is ready.
     */
    fun updateSelectedArea() {
        if (map != null) {
            // The values are saved in order: the map centre becomes the location, the screen
            // corners become the bounds, and the overlay radius becomes the search radius. The
            // saved name "Selected location" is what moveCameraTo later checks before reusing
            // these bounds.
            // The top-left and bottom-right screen pixels are projected to coordinates. The
            // builder then works out the south-west and north-east corners from them.
            val nw = map!!.projection.fromScreenLocation(Point(0, 0))
            val se = map!!.projection.fromScreenLocation(Point(mapView!!.width, mapView!!.height))
            currentBounds = LatLngBounds.Builder().include(nw).include(se).build()
            AppSettings2.setLocation(map!!.cameraPosition.target.latitude, map!!.cameraPosition.target.longitude)
            AppSettings2.setLocationName("Selected location")
            AppSettings2.setRadius(overlayView!!.currentRadius)
            val bounds = currentBounds!!
            AppSettings2.setBounds(CoordinateBounds(
                    LatLngInfo(bounds.southwest.latitude, bounds.southwest.longitude),
                    LatLngInfo(bounds.northeast.latitude, bounds.northeast.longitude)))
            searchRadius = overlayView?.currentRadius
            // After the area is saved, reloadMap(true) fetches and then fits the camera to
            // currentBounds, and isLoading is set to false.
            browseViewModel.hasSelectedLocation = true
            MainActivity.isActive = true
            reloadMap(true)
            browseViewModel.isLoading.value = false
        }
    }

    /**
     * Only marks an animation in progress; delayedAnimationCallback is what clears it.
     */
    fun revealMap() {
        isAnimating = true
    }

    /**
     * Hides the card list, clears the animation flag and tells the view model the map has been
     * revealed.
     */
    fun delayedAnimationCallback() {
        itemList.visibility = View.GONE
        isAnimating = false
        browseViewModel.mapRevealed.value = true
    }

    /**
     * A filter change keeps the current camera behaviour by passing isLocationChange false.
     */
    fun onFilterChanged() = reloadMap(false)

    fun refresh(isLocationChange: Boolean) = reloadMap(isLocationChange)

    /**
     * Setting isLoading to false makes loadingObserver fade the backdrop out.
     */
    fun showItemList() {
        itemList.alpha = 1f
        itemList.visibility = View.VISIBLE

        browseViewModel.isLoading.value = false
    }

    /**
     * Shows or hides the loading backdrop. On true it returns if the backdrop is already visible,
     * or if items have loaded and an error is shown; otherwise it fades to alpha 1 over 250 ms
     * after 100 ms. On false a transparent backdrop is just set to GONE; otherwise any error is
     * hidden and the backdrop fades to 0 and is set GONE when the fade ends.
     */
    private val loadingObserver = Observer<Boolean> {
        val currentBackdrop = backdropLayout

        if (it) {
            if (currentBackdrop.visibility == View.VISIBLE) {
                return@Observer
            }

            if (hasLoadedItems && errorViewVisible) {
                return@Observer
            }

            currentBackdrop.visibility = View.VISIBLE

            if (currentBackdrop.alpha != 1f) {
                currentBackdrop.animate()?.alpha(1f)?.setDuration(250)
                        ?.setListener(AnimatorCallbacks(onStart = {
                            currentBackdrop.visibility = View.VISIBLE
                        }))?.setStartDelay(100)?.start()
            }
        } else {
            if (currentBackdrop.alpha == 0f) {
                if (currentBackdrop.visibility == View.GONE) {
                    return@Observer
                }

                currentBackdrop.visibility = View.GONE
                return@Observer
            }

            // Example: items loaded and an empty-result error visible, so the backdrop stays as it
            // is.
            if (hasLoadedItems && errorViewVisible) {
                return@Observer
            }

            if (errorViewVisible) {
                hideErrorView()
            }

            currentBackdrop.animate()?.alpha(0f)?.setDuration(250)
                    ?.setListener(AnimatorCallbacks(onEnd = {
                        currentBackdrop.visibility = View.GONE
                    }))?.setStartDelay(100)?.start()
        }
    }

    /**
     * The use-location button cannot be pressed while the map is loading.
     */
    private val mapLoadingObserver = Observer<Boolean> { isMapLoading ->
        useLocationBtn?.isEnabled = !isMapLoading
    }

    /**
     * With a network a generic retry error is shown and the throwable is reported; without one the
     * no-internet state is shown and nothing is reported.
     */
    private val errorHandlerObserver = EventObserver<Throwable> {
        it.let { throwable ->
            if (requireContext().isNetworkAvailable()) {
                showErrorState(ViewEvent.Retry)
                throwable.report()
            } else {
                showErrorState(ViewEvent.Cancel)
            }
        }
    }

    /**
     * Fills the shared error view for the given event, fades it in, hides the location bar and
     * records the event. It returns early when the error view is absent. Message and button are
     * made visible first, so each case only hides what it does not need.
     */
    fun showErrorState(viewEvent: ViewEvent) {
        if (errorView == null) {
            return
        }

        errorMessage.visibility = View.VISIBLE
        errorActionBtn.visibility = View.VISIBLE
        when (viewEvent) {
            is ViewEvent.Retry -> {
                errorTitle.setText(R.string.generic_err_undefined_error)
                errorMessage.visibility = View.GONE
                errorActionBtn.setText(R.string.browse_list_no_internet_action_text)
                errorActionBtn.setOnClick {
                    reloadMap(true)
                }
            }
            is ViewEvent.Cancel -> {
                errorTitle.setText(R.string.browse_list_no_internet_title)
                errorMessage.setText(R.string.browse_list_no_internet_message)
                errorActionBtn.setText(R.string.browse_list_no_internet_action_text)
                // The button reloads only once the network is back; otherwise a tap does nothing.
                errorActionBtn.setOnClick {
                    if (requireContext().isNetworkAvailable()) {
                        reloadMap(true)
                    }
                }
            }
            is ViewEvent.ConfirmAction -> {
                errorTitle.setText(R.string.browse_list_error_no_results_filter_title)
                errorMessage.setText(R.string.browse_list_error_no_results_filter_message)
                errorActionBtn.setText(R.string.browse_list_error_no_results_filter_action_text)
                // Assumes the parent fragment is the browse fragment; the cast fails otherwise.
                errorActionBtn.setOnClick {
                    (parentFragment as FragmentBrowse).resetFilter()
                }
            }
            is ViewEvent.Dismiss -> {
                errorTitle.setText(R.string.browse_list_error_no_results_location_title)
                errorMessage.setText(R.string.browse_list_error_no_results_location_message)
                errorActionBtn.visibility = View.GONE
            }
            is ViewEvent.Refresh -> {
                errorTitle.setText(R.string.browse_list_error_no_location_selected_title)
                errorMessage.setText(R.string.browse_list_error_no_location_selected_message)
                errorActionBtn.setText(R.string.browse_list_error_no_location_selected_action_text)
                errorActionBtn.setOnClick {
                    val requireActivity = requireActivity()
                    val intent = Intent(requireActivity, LocationPickerActivity::class.java)
                    intent.putExtra("IS_ONBOARDING", false)
                    // The location picker is started from the activity with request code 1212, so
                    // the activity receives the result.
                    requireActivity.startActivityForResult(intent, 1212)
                    requireActivity.overridePendingTransition(R.anim.slide_in_from_bottom_to_top, R.anim.stay)
                }
            }
            else -> {}
        }

        errorView?.let {
            // The view property animation starts on its own without start(); the view becomes
            // visible when the fade begins.
            it.animate()?.alpha(1f)?.setDuration(250)?.setListener(AnimatorCallbacks(onStart = {
                errorView?.visibility = View.VISIBLE
            }))
        }
        locationLayout.visibility = View.GONE
        errorViewVisible = true
        lastErrorEvent = viewEvent
    }

    /**
     * Cancels a running animation, then reverse() runs the same animator backwards toward index 0,
     * and the reference is dropped so animateMarker builds a fresh one.
     */
    fun cancelMarkerAnimation() {
        if (markerAnimator?.isRunning == true) {
            markerAnimator?.cancel()
        }
        markerAnimator?.reverse()
        markerAnimator = null
    }

    /**
     * The adapter gets a copy, so later changes to items do not touch its list; the list then
     * scrolls back to the first card.
     */
    fun updateItemList(list: List<Item>) {
        showItemList()
        adapter.setItems(ArrayList(list))
        itemList.smoothScrollToPosition(0)
    }

    /**
     * Sends the map screen event with the current filter state as properties.
     */
    fun trackScreenView() {
        AnalyticsTracker.dispatchEvent(AnalyticsEvent.SCREEN_MAP, mapOf<String, Any?>(
                "Has_Search" to FilterRepository.filter.hasSearch(),
                "Has_Time_Filter" to FilterRepository.filter.hasTimeFilter(),
                "Selected_Category" to FilterRepository.filter.selectedCategories,
                "Hide_Sold_Out" to FilterRepository.filter.hideSoldOut,
                "Selected_DietType" to FilterRepository.filter.selectedDietTypes))
    }

    /**
     * Replaces items, reclusters and refreshes the cards. An empty result shows the
     * no-results-for-filter error, whose button resets the filter; any result hides the error
     * view.
     */
    private val itemsObserver = Observer<ArrayList<Item>> { newItems ->
        hasLoadedItems = true
        items.clear()
        items.addAll(newItems)
        mClusterManager.clearItems()
        mClusterManager.addItems(items)
        mClusterManager.cluster()
        updateItemList(items)
        if (items.isEmpty()) {
            showErrorState(ViewEvent.ConfirmAction {})
        } else {
            hideErrorView()
        }
    }

    /**
     * Unlike onResume, the device location is fetched on every call. Items for page 1 are
     * requested before the camera moves; any throw, including a null location, ends the block
     * without moving the camera.
     */
    fun reloadMap(isLocationChange: Boolean) {
        Log.d("BrowseMapGoogle", "mapRequireReload ${browseViewModel.mapRequireReload}" +
                " , shouldItemsUpdate ${browseViewModel.shouldItemsUpdate()}")
        launch {
            try {
                searchRadius = getSearchRadius()
                val startLocationPosition = fetchCurrentLocation()
                startLocation = startLocationPosition!!.latLngGoogle
                buildStartLocation().also {
                    it.latitude = startLocation?.latitude ?: 0.0
                    it.longitude = startLocation?.longitude ?: 0.0
                }
                polygonOptions = null
                loadItems(1)
                moveCameraTo(startLocation, isLocationChange)
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Requests one page from the view model; the result arrives through itemsObserver. Page 1
     * first clears the clusters, items and card list so old markers are not shown during the
     * fetch. A missing location is sent as (0.0, 0.0).
     */
    fun loadItems(page: Int) {
        mapIdle = true
        if (searchRadius == null) {
            searchRadius = getSearchRadius()
        }
        if (page == 1) {
            mClusterManager.clearItems()
            mClusterManager.cluster()
            items.clear()
            updateItemList(items)
        }
        val location = startLocation
        browseViewModel.fetchItems(page, LatLngInfo(location?.latitude ?: 0.0, location?.longitude ?: 0.0), searchRadius!!)
    }

    /**
     * Returns if the fragment is detached. With a usable point it draws the radius circle and
     * moves the camera; with a 0.0 coordinate or no point it shows a fallback region instead.
     */
    fun moveCameraTo(latLng: LatLng?, isLocationChange: Boolean) {
        if (!isAdded) {
            return
        }
        val widthPixels = resources.displayMetrics.widthPixels
        val heightPixels = resources.displayMetrics.heightPixels
        if (latLng != null && latLng.latitude != 0.0 && latLng.longitude != 0.0) {
            if (searchRadius == null) {
                searchRadius = getSearchRadius()
            }
            // Kilometres to metres, for example 10.0 gives 10000.0.
            val radiusMeters = searchRadius!! * 1000
            val maxRadius = if (DistanceFormatter.usesMiles()) 32.18 else 30.0
            // At the largest radius (30.0, or 32.18 in miles mode) the circle fit is skipped and
            // zoomToLocation animates instead, hiding the overlay.
            if (searchRadius == maxRadius) {
                zoomToLocation(LatLng(latLng.latitude, latLng.longitude))
                return
            }
            radiusCircle?.remove()
            radiusCircle = map?.let {
                val options = CircleOptions()
                options.center(latLng)
                options.radius(radiusMeters)
                options.strokeColor(android.R.color.transparent)
                it.addCircle(options)
            }
            if (isLocationChange) {
                // After a location change, the map fits the bounds captured by updateSelectedArea.
                // When those bounds have not been set, the camera centres on the point at the zoom
                // derived from the circle.
                val selectedBounds = currentBounds
                if (selectedBounds != null) {
                    map?.moveCamera(CameraUpdateFactory.newLatLngBounds(selectedBounds, widthPixels, heightPixels, 0))
                } else {
                    map?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latLng.latitude, latLng.longitude), getZoomLevel(radiusCircle)))
                }
            } else {
                // Saved bounds are fitted only when they exclude (0, 0) and the saved name is
                // Selected location, compared ignoring case; otherwise the zoom comes from the
                // circle.
                val savedBounds = AppSettings2.getBounds()
                val builder = LatLngBounds.Builder()
                builder.include(savedBounds.southWest.latLngGoogle)
                builder.include(savedBounds.northEast.latLngGoogle)
                val bounds = builder.build()
                if (!bounds.contains(LatLng(0.0, 0.0)) &&
                        AppSettings2.getLocationName().equals("Selected location", true)) {
                    map?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, widthPixels, heightPixels, 0))
                } else {
                    map?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latLng.latitude, latLng.longitude), getZoomLevel(radiusCircle)))
                }
            }
        } else {
            // No usable location: show the configured region, or the default one
            val settings = UserManager.instance.getUserSettings()
            // Bounds from the user settings are used when set; each missing corner falls back to a
            // fixed coordinate, and the camera animates to the result using the screen size and no
            // padding.
            val southwestInfo = settings.boundsSouthWest
            val northeastInfo = settings.boundsNorthEast
            val southwest = if (southwestInfo != null) {
                LatLng(southwestInfo.latitude, southwestInfo.longitude)
            } else {
                LatLng(35.603719, -11.689453)
            }
            val northeast = if (northeastInfo != null) {
                LatLng(northeastInfo.latitude, northeastInfo.longitude)
            } else {
                LatLng(71.691293, 31.289063)
            }
            val builder = LatLngBounds.Builder()
            builder.include(southwest)
            builder.include(northeast)
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), widthPixels, heightPixels, 0)
            map?.animateCamera(cameraUpdate)
        }
    }

    /**
     * Like moveCameraTo, skips points with a 0.0 coordinate; the overlay is hidden when the
     * animation finishes or is cancelled.
     */
    fun zoomToLocation(latLng: LatLng) {
        if (!isAdded) {
            return
        }
        if (latLng.latitude != 0.0 && latLng.longitude != 0.0) {
            if (searchRadius == null) {
                searchRadius = getSearchRadius()
            }
            radiusCircle?.remove()
            radiusCircle = map?.let {
                val options = CircleOptions()
                options.center(latLng)
                options.radius(searchRadius!! * 1000)
                options.strokeColor(android.R.color.transparent)
                it.addCircle(options)
            }
            map?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latLng.latitude, latLng.longitude), getZoomLevel(radiusCircle)), object : GoogleMap.CancelableCallback {
                override fun onCancel() {
                    overlayView?.visibility = View.INVISIBLE
                }

                override fun onFinish() {
                    overlayView?.visibility = View.INVISIBLE
                }
            })
        }
    }

    /**
     * Draws the drawable into a size by size ARGB_8888 bitmap, stretching it to fill the square.
     */
    fun drawableToBitmap(drawable: Drawable, size: Int): Bitmap {
        val canvas = Canvas()
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        canvas.setBitmap(bitmap)
        drawable.setBounds(0, 0, size, size)
        drawable.draw(canvas)
        return bitmap
    }


    /**
     * Picks marker icons by stock and decides when items merge into clusters, using currentZoom
     * from the fragment.
     */
    inner class ItemClusterRenderer(context: Context, map: GoogleMap,
                                    clusterManager: ClusterManager<Item>)
        : DefaultClusterRenderer<Item>(context, map, clusterManager) {

        private var greenIcon = createMarkerIcon(
                resources.getDrawable(
                        R.drawable.green_item_circle))
        private var yellowIcon = createMarkerIcon(
                resources.getDrawable(R.drawable.yellow_item_circle))
        private var grayIcon = createMarkerIcon(
                resources.getDrawable(R.drawable.gray_item_circle))

        override fun onBeforeClusterItemRendered(item: Item, markerOptions: MarkerOptions) {
            // The item's entry is removed before it is rendered, so the marker map records the
            // new marker for this item while keeping the markers of the other items.
            markerDataSet.remove(item)
            if (!isAdded) {
                return
            }

            // Stock of 5 or more is green at z-index 2, 1 to 4 is yellow at 1, and anything else
            // is gray at the default, so fuller items are drawn on top. Example: itemsAvailable 3
            // gives yellow.
            if (item.isAvailable()) {
                if (item.itemsAvailable >= 5) {
                    markerOptions.icon(greenIcon).zIndex(2.0f)
                } else if (item.itemsAvailable in 1..4) {
                    markerOptions.icon(yellowIcon).zIndex(1.0f)
                } else {
                    markerOptions.icon(grayIcon)
                }
            } else {
                markerOptions.icon(grayIcon)
            }
        }

        override fun onClusterItemRendered(item: Item, marker: Marker) {
            // The first marker recorded for an item is kept until its entry is removed again.
            if (item != null && !markerDataSet.containsKey(item)) {
                markerDataSet[item] = marker
            }
        }

        /**
         * Above zoom 17 only groups of more than 100 items form a cluster; at other zooms more
         * than 6 do. Example: 7 items at zoom 15 form a cluster, at zoom 18 they show as single
         * markers.
         */
        override fun shouldRenderAsCluster(cluster: Cluster<Item>): Boolean {
            return if (currentZoom > 17.0f) {
                cluster.size > 100
            } else {
                cluster.size > 6
            }
        }

        /**
         * Every cluster gets the same colour, whatever its size.
         */
        override fun getColor(clusterSize: Int): Int {
            return Color.parseColor("#114d4d")
        }

        /**
         * Create a custom marker icon from drawable to the format requested by Google Maps
         *
         * @param drawable The drawable to be converted for the marker icon
         * @return The marker icon
         */
        private fun createMarkerIcon(drawable: Drawable): BitmapDescriptor {
            // Unlike drawableToBitmap, uses the drawable's own intrinsic size, so map markers
            // appear at their natural size.
            val canvas = Canvas()
            val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            canvas.setBitmap(bitmap)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable.draw(canvas)
            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }

    }

    /**
     * Any earlier animation is stopped first, so a null item just clears the selection. The
     * animator produces frame indexes from 0 to the last one over 250 ms at a steady rate and
     * passes each to MarkerAnimationListener with the item and frames.
     */
    fun animateMarker(item: Item?, iconFrames: ArrayList<BitmapDescriptor>) {
        cancelMarkerAnimation()
        if (item == null) return
        try {
            isAnimating = true
            val animator = ValueAnimator.ofInt(0, iconFrames.size - 1).apply {
                duration = 250
                interpolator = LinearInterpolator()
                addUpdateListener(MarkerAnimationListener(this@BrowseMapGoogle, item, iconFrames))
            }
            markerAnimator = animator
            animator.start()
        } catch (e: Exception) {
            Log.d("BrowseMap", "AnimateMarker Exception: ${e.stackTrace} ")
        }
    }

    /**
     * Without a circle the current camera zoom is returned. With one, zoom = 16 - log2(diameter /
     * 500). Example: radius 10000 m gives a diameter of 20000, a scale of 40, log2 about 5.32, and
     * a zoom of about 10.68.
     */
    fun getZoomLevel(circle: Circle?): Float {
        var zoomLevel = map?.cameraPosition!!.zoom
        if (circle != null) {
            val radius: Double = circle.radius + circle.radius
            val scale = radius / 500
            zoomLevel = (16 - ln(scale) / ln(2.0)).toFloat()
        }
        return zoomLevel
    }

    /**
     * Fades the error view to 0 and sets it GONE at the end, then fades the location bar back in
     * after 250 ms so it appears once the error has gone.
     */
    fun hideErrorView() {
        if (errorView == null) {
            return
        }
        errorView?.let {
            it.animate()?.alpha(0f)?.setDuration(250)?.setListener(AnimatorCallbacks(onEnd = {
                errorView?.visibility = View.GONE
            }))
        }
        errorViewVisible = false
        locationLayout.animate()?.alpha(1f)?.setDuration(250)?.setListener(AnimatorCallbacks(onStart = {
            locationLayout?.visibility = View.VISIBLE
        }))?.setStartDelay(250)
    }

    /**
     * When scrolling stops, the snapped card selects its item: its marker gets the frames matching
     * its stock, and the camera pans to it while keeping the zoom.
     */
    inner class ItemScrollListener(val layoutManager: LinearLayoutManager, val owner: BrowseMapGoogle)
        : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    layoutManager.findFirstVisibleItemPosition() >= 0) {
                val filteredItems = ArrayList<Item>()
                owner.items.forEach {
                    val id = it.information.itemId
                    // Selects the loaded item whose id is the id of the first item in the group
                    // that is snapped into view; it drives the animation and the camera move.
                    if (id == owner.adapter.items[layoutManager.findFirstVisibleItemPosition()][0].information.itemId) {
                        filteredItems.add(it)
                    }
                }
                if (filteredItems.isNotNullOrEmpty()) {
                    // Frame choice matches ItemClusterRenderer's colours: 5 or more green, 1 to 4
                    // yellow, otherwise gray.
                    owner.animateMarker(filteredItems[0],
                            if (filteredItems[0].isAvailable()) {
                                if (filteredItems[0].itemsAvailable >= 5) owner.greenIconFrames
                                else if (filteredItems[0].itemsAvailable in 1..4) owner.yellowIconFrames
                                else owner.grayIconFrames
                            } else owner.grayIconFrames)
                    try {
                        val googleMap = owner.map!!
                        val position = filteredItems[0].position
                        // A null position throws here and is caught and printed below, so the
                        // camera does not move.
                        Objects.requireNonNull(position, "latLng must not be null")
                        val cameraUpdate = try {
                            CameraUpdateFactory.newLatLng(position)
                        } catch (e: RemoteException) {
                            throw RuntimeRemoteException(e)
                        }
                        try {
                            googleMap.animateCamera(cameraUpdate, ResetLoadingCallback(owner))
                        } catch (e: RemoteException) {
                            throw RuntimeRemoteException(e)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * Clears the loading flag whether the pan finishes or is interrupted, so the backdrop does
         * not stay up.
         */
        inner class ResetLoadingCallback(val owner: BrowseMapGoogle) : GoogleMap.CancelableCallback {
            override fun onCancel() {
                owner.browseViewModel.isLoading.value = false
            }

            override fun onFinish() {
                owner.browseViewModel.isLoading.value = false
            }
        }
    }

    /**
     * Dispatchers.Main posts launched blocks to the main thread rather than running them inline.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main


}
