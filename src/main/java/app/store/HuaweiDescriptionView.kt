/*
 * Renders a store's description, up to two milestone badges and a non-interactive Huawei map
 * preview with a store marker, inside a list row. onMapReady and bindStore may arrive in either
 * order. Each saves its part (huaweiMap or store) and calls updateMap only when the other is
 * already set. Tapping the click area builds a geo URI from the coordinates and street address and
 * starts an activity that can view it, or shows a toast when none can.
 */
package app.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.menu.MealsSavedTier
import app.menu.MenuItem2
import app.menu.MonthsOnPlatformTier
import app.rating.BadgeView
import app.util.isNotNullOrEmpty
import app.util.setOnClick
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.StoreInformation
import androidx.core.content.ContextCompat
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.MapView
import com.huawei.hms.maps.OnMapReadyCallback
import com.huawei.hms.maps.model.BitmapDescriptorFactory
import com.huawei.hms.maps.model.MapStyleOptions
import com.huawei.hms.maps.model.MarkerOptions
import java.util.Locale

class HuaweiDescriptionView(context: Context, savedState: Bundle?) :
    StoreView(context),
    OnMapReadyCallback {
    /**
     * Tier set by bindStore from a MONTHS_ON_PLATFORM milestone; whether it is null decides if the
     * month badge and the separator are shown.
     */
    var monthBadge: MenuItem2? = null
    var mealBadge: MenuItem2? = null
    private var huaweiMap: HuaweiMap? = null
    var mapView: MapView? = null
    var savedState: Bundle? = null

    init {
        inflate(context, R.layout.store_view_description, this)
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mapView = findViewById(R.id.mapviewHuawei)
        findViewById<MapView>(R.id.mapviewHuawei).onCreate(this.savedState)
        // Registers this view as the callback, so onMapReady runs later and may come before or
        // after bindStore.
        findViewById<MapView>(R.id.mapviewHuawei).getMapAsync(this)
        this.savedState = savedState
    }

    override fun bindStore(store: StoreInformation) {
        this.store = store

        if (store.description.isNullOrBlank()) {
            findViewById<TextView>(R.id.description).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.description).visibility = View.VISIBLE
            findViewById<TextView>(R.id.description).text = store.description
        }

        if (store.milestones.isNotNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.badgeLayout).visibility = View.VISIBLE
            // Milestone types are matched case-insensitively by uppercasing. A missing or
            // non-numeric value counts as 0, and if several milestones share a type, the last one
            // wins.
            store.milestones?.forEach { milestone ->
                if (milestone.type?.uppercase() == "MEALS_SAVED") {
                    val meals = milestone.value?.toIntOrNull() ?: 0
                    // Tiers are sorted in descending enum order, and the first whose threshold is
                    // at most the count is taken, so the highest qualifying tier wins. If none
                    // qualifies, the badge is null.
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
        if (huaweiMap != null) updateMap()

        findViewById<View>(R.id.onClickLayout).setOnClick {
            val location = store.storeLocation
            // The tap does nothing unless both a street address and coordinates exist; the cast
            // below requires an Activity context.
            if (location.address.streetAddress != null && location.latLngInfo != null) {
                val activity = context as Activity
                val streetAddress = location.address.streetAddress!!
                // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale,
                // and %f prints six decimals. For example, latitude 55.5, longitude 12.25 and
                // address Main St 1 give geo:55.500000,12.250000?q=Main St 1.
                val uriStreetAddress = String.format(
                    Locale.ENGLISH,
                    "geo:%f,%f?q=%s",
                    location.latLngInfo!!.latitude,
                    location.latLngInfo!!.longitude,
                    streetAddress
                )
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(uriStreetAddress)
                )

                // resolveActivity returns null when no installed app handles the geo URI, and
                // startActivity would then throw, so that case logs and shows a toast instead.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                } else {
                    Log.d("NAVIGATION", "no map installed")
                    Toast.makeText(activity, R.string.map_error_loading, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Places a marker with the green icon at the store's coordinates, centres the camera there at
     * zoom 16, applies the raw map style and disables gestures and the toolbar. Both store and
     * huaweiMap are force-unwrapped, so callers must ensure both are set.
     */
    fun updateMap() {
        // Draws nothing when the store has no coordinates, because both callers only check that the
        // store and map exist.
        val storeLatLng = store!!.storeLocation.latLngInfo?.latLngHuawei ?: return
        val huaweiMap = huaweiMap!!
        val options = MarkerOptions()
        val wrappedDrawable =
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_map_marker_green
            )!!
        wrappedDrawable.setBounds(
            0,
            0,
            wrappedDrawable.intrinsicWidth,
            wrappedDrawable.intrinsicHeight
        )
        // The drawable is rasterised at its intrinsic size because the marker icon takes a bitmap;
        // createBitmap throws if that width or height is zero or negative.
        val bitmap = Bitmap.createBitmap(
            wrappedDrawable.intrinsicWidth,
            wrappedDrawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        wrappedDrawable.draw(canvas)

        huaweiMap.addMarker(
            options
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .position(storeLatLng)
        )
        huaweiMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                storeLatLng,
                16f
            )
        )
        huaweiMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style))
        huaweiMap.uiSettings.setAllGesturesEnabled(false)
        huaweiMap.uiSettings.isMapToolbarEnabled = false
    }

    override fun onMapReady(googleMap: HuaweiMap) {
        this.huaweiMap = googleMap
        // Draws only if bindStore has already supplied a store; otherwise bindStore draws when it
        // runs.
        if (store != null) updateMap()
    }
}
