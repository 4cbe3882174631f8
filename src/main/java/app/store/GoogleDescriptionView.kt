/*
 * Renders a store's description, up to two milestone badges and a non-interactive map preview with
 * a marker at the store, inside a list row. The map arrives asynchronously through onMapReady,
 * while bindStore can run before or after it. Each saves its half (googleMap or store) and calls
 * updateMap only when the other is already set, so the marker is drawn whichever comes first.
 * Tapping the click area passes the street address and coordinates to Navigator to open a map.
 */
package app.store

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.RemoteException
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di.Navigator
import app.menu.MealsSavedTier
import app.menu.MenuItem2
import app.menu.MonthsOnPlatformTier
import app.rating.BadgeView
import app.util.isNotNullOrEmpty
import app.util.setOnClick
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.StoreInformation
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.RuntimeRemoteException

class GoogleDescriptionView(context: Context, savedState: Bundle?) : StoreView(context),
    OnMapReadyCallback {
    /**
     * Tier set by bindStore from a MONTHS_ON_PLATFORM milestone; whether it is null decides if the
     * month badge and the separator are shown.
     */
    var monthBadge: MenuItem2? = null
    var mealBadge: MenuItem2? = null
    private var googleMap: GoogleMap? = null
    var mapView: MapView? = null
    var savedState: Bundle? = null

    init {
        inflate(context, R.layout.store_view_description, this)
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mapView = findViewById(R.id.mapviewGoogle)
        findViewById<MapView>(R.id.mapviewGoogle).onCreate(this.savedState)
        // Registers this view as the callback, so onMapReady runs later and may come before or
        // after bindStore.
        findViewById<MapView>(R.id.mapviewGoogle).getMapAsync(this)
        this.savedState = savedState
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // Draws only if bindStore has already supplied a store; otherwise bindStore draws when it
        // runs.
        store?.let { updateMap() }
    }

    override fun bindStore(store: StoreInformation) {
        this.store = store

        if (store.description.isNullOrBlank()) {
            findViewById<TextView>(R.id.description).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.description).visibility = View.VISIBLE
            findViewById<TextView>(R.id.description).text = store.description
        }

        // Milestone types are matched case-insensitively by uppercasing. A missing or non-numeric
        // value counts as 0, and if several milestones share a type, the last one wins.
        if (store.milestones.isNotNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.badgeLayout).visibility = View.VISIBLE
            store.milestones?.forEach { milestone ->
                if (milestone.type?.uppercase() == "MEALS_SAVED") {
                    val meals = milestone.value?.toIntOrNull() ?: 0
                    // Tiers are sorted in descending enum order, and the first whose threshold is
                    // at most the count is taken, so the highest qualifying tier wins. If none
                    // qualifies, the badge is null; a count of 0 only matches a tier with a
                    // threshold of 0 or less.
                    this.mealBadge = MealsSavedTier.values().sortedArrayDescending().firstOrNull { item ->
                        item.threshold <= meals
                    }
                } else if (milestone.type?.uppercase() == "MONTHS_ON_PLATFORM") {
                    val months = milestone.value?.toIntOrNull() ?: 0
                    this.monthBadge = MonthsOnPlatformTier.values().sortedArrayDescending().firstOrNull { item ->
                        item.threshold <= months
                    }
                }
            }

            // The separator sits between the two badges, so it shows only when both are present.
            if (monthBadge != null && mealBadge != null) {
                findViewById<View>(R.id.badgeSeparator).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.badgeSeparator).visibility = View.GONE
            }

            if (monthBadge != null) {
                findViewById<LinearLayout>(R.id.monthOnPlatformLayout).visibility = View.VISIBLE
                // An earlier bind's badge is removed first, so binding the same view twice keeps
                // one badge.
                findViewById<LinearLayout>(R.id.monthOnPlatformLayout).removeAllViews()
                findViewById<LinearLayout>(R.id.monthOnPlatformLayout).addView(
                    BadgeView(context, monthBadge!!)
                )
            } else {
                findViewById<LinearLayout>(R.id.monthOnPlatformLayout).visibility = View.GONE
            }

            if (mealBadge != null) {
                findViewById<LinearLayout>(R.id.mealSavedLayout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.mealSavedLayout).removeAllViews()
                findViewById<LinearLayout>(R.id.mealSavedLayout).addView(
                    BadgeView(
                        context,
                        mealBadge!!
                    )
                )
            } else {
                findViewById<LinearLayout>(R.id.mealSavedLayout).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.badgeLayout).visibility = View.GONE
        }
        // Covers the case where the map became ready before this bind.
        if (googleMap != null) updateMap()

        findViewById<View>(R.id.onClickLayout).setOnClick {
            val location = store.storeLocation
            // The tap does nothing unless both a street address and coordinates exist; the cast
            // below requires an Activity context.
            if (location.address.streetAddress != null && location.latLngInfo != null) {
                Navigator.INSTANCE.openMap(
                    context as Activity,
                    location.address.streetAddress!!,
                    location.latLngInfo!!.latitude,
                    location.latLngInfo!!.longitude
                )
            }
        }
    }

    /**
     * Places a marker with the green icon at the store's coordinates, centres the camera there at
     * zoom 16 and applies the raw map style. Both store and googleMap are force-unwrapped, so
     * callers must ensure both are set.
     */
    fun updateMap() {
        // Draws nothing when the store has no coordinates, because both callers only check that the
        // store and map exist.
        val storeLatLng = store!!.storeLocation.latLngInfo?.latLngGoogle ?: return
        val googleMap = googleMap!!
        val options = MarkerOptions()
        // The drawable is rasterised at its intrinsic size because the marker icon takes a bitmap;
        // createBitmap throws if that width or height is zero or negative.
        val wrappedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_map_marker_green)!!
        wrappedDrawable.setBounds(
            0,
            0,
            wrappedDrawable.intrinsicWidth,
            wrappedDrawable.intrinsicHeight
        )
        val bitmap = Bitmap.createBitmap(
            wrappedDrawable.intrinsicWidth,
            wrappedDrawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        wrappedDrawable.draw(canvas)
        options.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        options.position(storeLatLng)
        googleMap.addMarker(options)
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(storeLatLng, 16f))
        googleMap.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style)
        )
        // Turn off interaction on the preview map
        googleMap.uiSettings.setAllGesturesEnabled(false)
        googleMap.uiSettings.isMapToolbarEnabled = false
    }
}
