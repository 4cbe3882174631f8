/*
 * Reacts to radius slider changes on the location picker by redrawing a transparent circle at the
 * camera target, zooming to fit it, and updating the distance label and selected radius, with the
 * overlay marked as changing until the camera animation ends.
 */
package app.ui.actions

import android.graphics.Color
import android.widget.TextView
import app.locationpicker.RadiusListener
import app.util.DistanceFormatter
import com.app.tgtg.R
import com.app.tgtg.customview.LocationpickerOverlayGoogle
import com.google.android.gms.maps.model.CircleOptions
import maps.CameraUpdates
import maps.MapController

class RadiusSliderListener(private val activity: LocationPickerActivity2) : RadiusListener {

    override fun onRadiusChanged(radius: Double) {
        // Does nothing until the map controller exists.
        activity.mapController ?: return

        activity.findViewById<LocationpickerOverlayGoogle>(R.id.locationOverLayGoogle).setChangingDistance(true)

        // Converts to metres for CircleOptions, e.g. 2.5 becomes 2500.0.
        val radiusInMeter = (radius * 1000)
        // Removes the previous circle so only one is drawn.
        activity.radiusCircle?.remove()
        val map = activity.mapController!!

        val centre = map.getCameraPosition().target
        val builder = CircleOptions()
        builder.center(centre)
        builder.radius(radiusInMeter)
        builder.strokeColor(Color.TRANSPARENT)
        activity.radiusCircle = map.addCircle(builder)

        map.animateCamera(CameraUpdates.newLatLngZoom(centre, activity.getZoomLevel(activity.radiusCircle)), RadiusCallback(activity, radiusInMeter))

        activity.findViewById<TextView>(R.id.tvDistance).text = DistanceFormatter.format(radius)
        activity.setSelectedRadius(radius)
    }

    /**
     * Finishes the overlay's distance change with the metre radius whether the animation completes
     * or is cancelled.
     */
    class RadiusCallback constructor(private val activity: LocationPickerActivity2, private val radius: Double) :
        MapController.MapAnimationCallback {
        override fun onCancel() {
            activity.findViewById<LocationpickerOverlayGoogle>(R.id.locationOverLayGoogle).finishChangingDistance(radius)
        }
        override fun onFinish() {
            activity.findViewById<LocationpickerOverlayGoogle>(R.id.locationOverLayGoogle).finishChangingDistance(radius)
        }
    }
}
