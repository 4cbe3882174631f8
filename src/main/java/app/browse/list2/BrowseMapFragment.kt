/*
 * Shows Browse items as markers on a Huawei map, next to a horizontal store list. The
 * activity-scoped BrowseViewModel drives the flow. Once the map is ready, the fragment observes
 * items, errors and view events, then calls reload. reload runs PolygonUpdateCoroutine and
 * CameraAnimateLambda, then requests page one around centerLatLng within radius. Items come back
 * through setItems, which redraws markers and the list. Empty results, errors and a missing
 * location go through showViewEvent, which puts an error view in place of the location controls.
 * Coroutines run on the main thread under job, which onDestroy cancels.
 */
package app.browse.list2

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browse.BrowseFragment
import app.browse.list.ItemMarker
import app.browse2.MapStoreAdapter
import app.data.local.AppSettings2
import app.data.local.LocationManager
import app.event.EventObserver
import app.rating.LoadingPopup
import app.util.setOnClick
import appdata.ViewEvent
import com.app.tgtg.R
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.activities.main.fragments.browse.maputils.huawei.BrowseMapOverlayHuawei
import com.app.tgtg.activities.main.fragments.browse.viewmodel.BrowseViewModel
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.response.Item
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.MapView
import com.huawei.hms.maps.clustering.ClusterManager
import com.huawei.hms.maps.model.BitmapDescriptorFactory
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.LatLngBounds
import com.huawei.hms.maps.model.Marker
import com.huawei.hms.maps.model.MarkerOptions
import com.huawei.hms.maps.model.Polygon
import com.huawei.hms.maps.model.PolygonOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.math.ln

/**
 * The map page of Browse when Google Play services are missing: the same job as BrowseMapGoogle on
 * a Huawei map, with a marker per item instead of clusters.
 */
class BrowseMapFragment : InjectableFragmentF(), CoroutineScope {

    companion object {
        const val ZERO_FLAG = 0
        const val CLASS_INIT = 0
    }

    val viewModel: BrowseViewModel by activityViewModels()
    val browseViewModel: BrowseViewModel get() = viewModel

    /**
     * Launches use this job on the main dispatcher, so the UI code inside them needs no thread
     * switch, and cancelling the job stops them all.
     */
    val job = Job()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    @JvmField var mapView: MapView? = null
    @JvmField var huaweiMap: HuaweiMap? = null
    @JvmField var overlay: BrowseMapOverlayHuawei? = null
    val mapOverlay: BrowseMapOverlayHuawei? get() = overlay
    @JvmField var polygonHelper: MapPolygonHelper? = null
    @JvmField var polygonOptions: PolygonOptions? = null
    @JvmField var polygon: Polygon? = null
    /** Search radius in kilometres. */
    @JvmField var radius: Double? = null
    @JvmField var centerLatLng: LatLng? = null
    @JvmField var visibleBounds: LatLngBounds? = null
    @JvmField var zoomLevel: Float = 0f
    @JvmField var items = ArrayList<ItemMarker>()
    @JvmField val markerDataSet = HashMap<Item, Marker>()
    @JvmField var markerAnimator: ValueAnimator? = null
    @JvmField var mode = 1
    @JvmField var isRefreshed = false
    @JvmField var isLoading: Boolean? = null
    @JvmField var bottomPadding = 0f
    @JvmField var isMarkerAnimating = false
    @JvmField var isErrorShown = false
    @JvmField var viewEvent: ViewEvent? = null
    @JvmField var clusterManager: ClusterManager<ItemMarker>? = null
    /**
     * lazy defers requireContext until first use, when the fragment is attached.
     */
    val mapPrefs by lazy { LoadingPopup(requireContext()) }
    private val adapter = MapStoreAdapter()

    val currentLatLng: LatLng? get() = centerLatLng
    /**
     * The radius in metres, taken from radius or from calculateRadius: with nothing saved, 10 km
     * gives 10000.
     */
    val circleRadius: Double get() = (radius ?: calculateRadius()) * 1000

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.browse_map_huawei, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 80 dp in pixels: at a density of 2.0 that is 160.
        bottomPadding = resources.displayMetrics.density * 80
        overlay = view.findViewById(R.id.overlayHuawei)
        view.findViewById<RecyclerView>(R.id.itemList).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = this@BrowseMapFragment.adapter
        }
        view.findViewById<Button>(R.id.useLocationBtn).setOnClick { updateSelectedArea() }
        polygonHelper = MapPolygonHelper(requireContext())
        mapView = view.findViewById<MapView>(R.id.huaweiMapView).also {
            // MapView needs the lifecycle passed on: onCreate here, then onResume, onPause and
            // onDestroy below.
            it.onCreate(savedInstanceState)
            // getMapAsync answers later, so everything that needs the map starts in onMapReady.
            it.getMapAsync { map -> onMapReady(map) }
        }
    }

    private fun onMapReady(map: HuaweiMap) {
        huaweiMap = map
        clusterManager = ClusterManager(map)
        overlay?.setMap(map)
        map.setOnCameraIdleListener {
            // zoomLevel therefore holds the zoom of the last settled camera, not a value from
            // mid-animation.
            zoomLevel = map.cameraPosition.zoom
            overlay?.updateRadiusFromMap()
        }
        // Observers start only once the map exists, so items never arrive before markers can be
        // drawn; viewLifecycleOwner removes them when the view goes.
        viewModel.items.observe(viewLifecycleOwner, Observer<ArrayList<Item>> { setItems(it) })
        // Any error, whatever its cause, shows the Retry event.
        viewModel.errors.observe(viewLifecycleOwner, EventObserver<Throwable> { showViewEvent(ViewEvent.Retry) })
        viewModel.viewEvent.observe(viewLifecycleOwner, EventObserver<ViewEvent> { showViewEvent(it) })
        reload()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        // huaweiMap is null before the map is ready, and onMapReady loads on its own, so only a
        // resumed, ready map reloads here. The flag is cleared first so that one request triggers
        // one reload.
        if (huaweiMap != null && (viewModel.shouldItemsUpdate() || viewModel.mapRequireReload)) {
            viewModel.mapRequireReload = false
            reload()
        }
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        mapView?.onDestroy()
        // Cleared so that code running after the view is gone finds no map and skips drawing.
        mapView = null
        huaweiMap = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    /**
     * The saved radius in km when it is positive; zero or less gives 10.
     */
    fun calculateRadius(): Double = AppSettings2.getRadius().takeIf { it > 0.0 } ?: 10.0

    /**
     * Null while the fragment has no context.
     */
    fun fetchLatLngInfo(): LatLngInfo? = context?.let { LocationManager.getOrCreate(it).getCurrentLocationInfo() }

    /**
     * Zoom at which a circle of radiusMeters fills the map: 16 - log2(diameter / 500).
     */
    fun zoomForCircle(radiusMeters: Double): Float = (16 - ln(radiusMeters * 2 / 500) / ln(2.0)).toFloat()

    /**
     * Loads the items around the saved location and radius again, drawing the area first.
     */
    fun reload() {
        // A saved location named "No selected location" means none is set, so the no-location view
        // offers the picker instead of a load.
        if (AppSettings2.getLocationName() == "No selected location") {
            showViewEvent(ViewEvent.Refresh)
            return
        }
        launch {
            // PolygonUpdateCoroutine runs to its end before the centre is read below.
            PolygonUpdateCoroutine(this@BrowseMapFragment).invoke(this)
            val center = centerLatLng
            // A missing centre, or one at latitude and longitude 0, counts as no location.
            if (center == null || (center.latitude == 0.0 && center.longitude == 0.0)) {
                showViewEvent(ViewEvent.Refresh)
                return@launch
            }
            CameraAnimateLambda(this@BrowseMapFragment).invoke()
            isRefreshed = true
            viewModel.fetchItems(1, LatLngInfo(center.latitude, center.longitude), radius!!)
        }
    }

    /** Fetches one more page around the drawn centre. */
    fun reloadItems(page: Int) {
        // Without a centre there is nothing to page around, so nothing is fetched; a missing
        // radius falls back to calculateRadius.
        val center = centerLatLng ?: return
        viewModel.fetchItems(page, LatLngInfo(center.latitude, center.longitude), radius ?: calculateRadius())
    }

    fun refresh(isLocationChange: Boolean) {
        // Clearing centre, radius and bounds makes reload take them afresh.
        radius = null
        centerLatLng = null
        visibleBounds = null
        reload()
    }

    fun onFilterChanged() = refresh(false)

    fun showRadiusCircle(latLng: LatLng) {
        // With nothing saved, circleRadius is 10000 m: 20000 / 500 = 40, log2 40 ≈ 5.32, so the
        // zoom is about 10.68. A 1000 m radius gives 14.
        huaweiMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomForCircle(circleRadius)))
    }

    /**
     * Saves the map's centre and the overlay's radius as the search location, then reloads around it.
     */
    private fun updateSelectedArea() {
        val map = huaweiMap ?: return
        val target = map.cameraPosition.target
        // The camera target is the map's centre, so the area the user panned to becomes the saved
        // location.
        AppSettings2.setLocation(target.latitude, target.longitude)
        // Any name other than "No selected location" also passes reload's no-location check.
        AppSettings2.setLocationName("Selected location")
        // Without an overlay the saved radius stays as it was.
        overlay?.let { AppSettings2.setRadius(it.currentRadius) }
        viewModel.hasSelectedLocation = true
        refresh(true)
    }

    fun setItems(list: ArrayList<Item>) {
        // A new result replaces any error view first.
        if (isErrorShown) hideErrorView()
        items = ArrayList(list.map { ItemMarker(it) })
        // Old markers are removed from the map before the lookup is cleared; otherwise they would
        // stay drawn with nothing left to reach them.
        markerDataSet.values.forEach { it.remove() }
        markerDataSet.clear()
        // One icon bitmap is made per call and shared by every marker. While the map is null no
        // markers are drawn, but the list still updates.
        huaweiMap?.let { map ->
            val icon = BitmapDescriptorFactory.fromBitmap(
                ContextCompat.getDrawable(requireContext(), R.drawable.green_item_circle)!!.toBitmap()
            )
            for (item in list) {
                markerDataSet[item] = map.addMarker(
                    MarkerOptions().position(ItemMarker(item).getPosition())
                        .icon(icon)
                )
            }
        }
        adapter.setItems(list)
        adapter.notifyDataSetChanged()
        // An empty result shows the no-results-with-filters view, whose button resets the filter;
        // loading ends in both cases.
        if (list.isEmpty()) showViewEvent(ViewEvent.ConfirmAction {}) else showList()
        viewModel.isLoading.value = false
    }

    fun showList() {
        view?.findViewById<RecyclerView>(R.id.itemList)?.let {
            it.alpha = 1f
            it.visibility = View.VISIBLE
        }
    }

    fun revealMap() {
        // The flag stays set until delayedAnimationCallback or cancelAnimation clears it.
        isMarkerAnimating = true
    }

    fun delayedAnimationCallback() {
        view?.findViewById<RecyclerView>(R.id.itemList)?.visibility = View.GONE
        isMarkerAnimating = false
        // mapRevealed tells the view model that the map now shows without the list.
        viewModel.mapRevealed.value = true
    }

    fun cancelAnimation() {
        // Cancelling and dropping the animator, then clearing the flag, leaves no animation marked
        // as running.
        markerAnimator?.cancel()
        markerAnimator = null
        isMarkerAnimating = false
    }

    fun showViewEvent(event: ViewEvent) {
        // Does nothing once the view is gone, since a reload coroutine can still finish after
        // onDestroyView.
        val root = view ?: return
        val title = root.findViewById<TextView>(R.id.errorTitle)
        val message = root.findViewById<TextView>(R.id.errorMessage)
        val action = root.findViewById<Button>(R.id.errorActionBtn)
        // Both are made visible first, because some branches hide one and an earlier event may
        // have left it hidden.
        message.visibility = View.VISIBLE
        action.visibility = View.VISIBLE
        when (event) {
            is ViewEvent.ConfirmAction -> {
                title.setText(R.string.browse_list_error_no_results_filter_title)
                message.setText(R.string.browse_list_error_no_results_filter_message)
                action.setText(R.string.browse_list_error_no_results_filter_action_text)
                // The tap works only when this fragment sits inside a BrowseFragment; otherwise it
                // does nothing.
                action.setOnClick { (parentFragment as? BrowseFragment)?.resetFilter() }
            }
            is ViewEvent.Dismiss -> {
                title.setText(R.string.browse_list_error_no_results_location_title)
                message.setText(R.string.browse_list_error_no_results_location_message)
                action.visibility = View.GONE
            }
            is ViewEvent.Refresh -> {
                title.setText(R.string.browse_list_error_no_location_selected_title)
                message.setText(R.string.browse_list_error_no_location_selected_message)
                action.setText(R.string.browse_list_error_no_location_selected_action_text)
                action.setOnClick {
                    val activity = requireActivity()
                    // Started from the activity, so the picker's result goes to the activity under
                    // request code 1212, not to this fragment.
                    activity.startActivityForResult(
                        Intent(activity, LocationPickerActivity::class.java).putExtra("IS_ONBOARDING", false), 1212
                    )
                }
            }
            is ViewEvent.Cancel -> {
                title.setText(R.string.browse_list_no_internet_title)
                message.setText(R.string.browse_list_no_internet_message)
                action.setText(R.string.browse_list_no_internet_action_text)
                action.setOnClick { refresh(false) }
            }
            else -> {
                // Any event not matched above shows a generic error without a message, plus a
                // retry that refreshes.
                title.setText(R.string.generic_err_undefined_error)
                message.visibility = View.GONE
                action.setText(R.string.browse_list_no_internet_action_text)
                action.setOnClick { refresh(false) }
            }
        }
        root.findViewById<LinearLayout>(R.id.errorView).visibility = View.VISIBLE
        // The error view takes the place of the location controls until hideErrorView swaps them
        // back.
        root.findViewById<View>(R.id.locationLayout).visibility = View.GONE
        isErrorShown = true
        // isErrorShown lets setItems clear the error view when the next result arrives.
        viewEvent = event
        viewModel.isLoading.value = false
    }

    fun hideErrorView() {
        view?.findViewById<LinearLayout>(R.id.errorView)?.visibility = View.GONE
        view?.findViewById<View>(R.id.locationLayout)?.visibility = View.VISIBLE
        isErrorShown = false
    }
}
