package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.app.tgtg.R
import app.data.local.AppSettings2 as AppSettings
import app.data.local.UserDataManager
import app.callbacks.StorageHelper
import app.util.DistanceFormatter
import app.util.LongPreferenceLiveData
import app.util.StringPreferenceLiveData
import app.util.setOnClick
import app.data.local.LocationManager
import com.adyen.checkout.issuerlist.LiveDataObserverDispatcher
import userdata.CurrentLocationStore

/**
 * The non-null context is asserted before the superclass runs, so a null context throws here.
 */
class LocationHeaderView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?
) :
    ConstraintLayout(context!!, attrs), LifecycleOwner {
    /**
     * The view is its own lifecycle owner, so preference observers are active only while it is attached
     * to a window.
     */
    private val registry = LifecycleRegistry(this)

    var onChangeLocation: (() -> Unit)? = null

    companion object {
        // Preference keys scoped to the current user
        @JvmStatic
        val yourLocationKey get() = UserDataManager.instance.getUser().userId + "_yourlocation"
        @JvmField
        val customRadiusKey =
            UserDataManager.instance.getUser().userId + "_customSelectedRadiusLong"
    }

    init {
        inflate(this.context, R.layout.location_header_view, this)

        findViewById<TextView>(R.id.btnChangeLocation)
            .setOnClick { onChangeLocation?.invoke() }

        AppSettings.usersettings.apply {
            // The observer stays inactive until the view is attached and again while it is
            // detached.
            StringPreferenceLiveData(this, yourLocationKey, resources.getString(R.string.location_picker_your_location)).observe(this@LocationHeaderView, LiveDataObserverDispatcher(this@LocationHeaderView, 16))

            // The radius is stored as the raw bits of a double
            LongPreferenceLiveData(this, customRadiusKey, 0.0.toBits()).observe(this@LocationHeaderView) { newValue ->
                showRadius(Double.fromBits(newValue))
            }
        }
    }

    fun refreshLocation() {
        AppSettings.getRadius().let { showRadius(it) }
        UserDataManager.instance.getUser().userId.apply {
            // Reads the same key as yourLocationKey but builds it from the current user id, and an
            // empty string is passed on when no value is stored.
            updateLocationTitle(AppSettings.usersettings.getString("${this}_yourlocation", "")!!)
        }
        // The place searches are made around is named by the server; the answer reaches the title through the preference.
        LocationManager.getInstance(context).currentLocation()?.let { CurrentLocationStore().lookUp(it) }
    }

    override val lifecycle: Lifecycle get() = registry
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Moving to RESUMED starts the observers, which then deliver the current preference
        // values.
        registry.currentState = Lifecycle.State.RESUMED
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Moving back to CREATED pauses the observers, and attaching again resumes their updates.
        registry.currentState = Lifecycle.State.CREATED
    }

    fun showRadius(radiusMeters: Double) {
        findViewById<TextView>(R.id.tvChooseRadius).visibility = VISIBLE
        findViewById<TextView>(R.id.tvChooseRadius).text =
            context.getString(R.string.location_picker_distance_toolbar).format(
                // A radius of 0 means none was chosen, so the default one is shown
                if (radiusMeters == 0.0) DistanceFormatter.format(if(DistanceFormatter.isImperial()) 8.045 else 10.0)
                else DistanceFormatter.format(radiusMeters)
            )
    }

    /**
     * Nothing is shown when the location type matches none of the three cases.
     */
    fun updateLocationTitle(locationName: String) {
        // Title and icon depend on the kind of location that is stored
        when (AppSettings.getLocationType()) {
            "No selected location" -> {
                findViewById<TextView>(R.id.tvChooseRadius).visibility = GONE
                findViewById<TextView>(R.id.tvLocationTitle).text = resources.getString(R.string.location_picker_no_selected_location)
                    .ifEmpty { resources.getString(R.string.location_picker_your_location) }
                setLocationIcon(R.drawable.ic_map_marker_green)
                // Resets the user's stored location name, which in turn triggers the location
                // observer again.
                StorageHelper.putPreference(UserDataManager.instance.getUser().userId, "_yourlocation", AppSettings.usersettings.edit(), null)
            }

            "Your location" -> {
                findViewById<TextView>(R.id.tvLocationTitle).text = locationName.let { if(it.isNullOrEmpty()) resources.getString(R.string.location_picker_your_location) else locationName }
                setLocationIcon(R.drawable.ic_location_arrow_solid)
            }

            "Selected location" -> {
                findViewById<TextView>(R.id.tvLocationTitle).text = locationName.let { if(it.isNullOrEmpty()) resources.getString(R.string.location_picker_chosen_location) else locationName }
                setLocationIcon(R.drawable.ic_map_marker_green)
            }
        }
    }

    fun setLocationIcon(resourceId: Int) {
        findViewById<ImageView>(R.id.ivMapMarker).background = ContextCompat.getDrawable(this.context, resourceId)
    }
}
