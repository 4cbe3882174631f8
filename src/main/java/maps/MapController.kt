/*
 * Wraps a GoogleMap behind camera reads, circles and animations, turning the map's cancelable
 * callback into the app's own interface.
 */
package maps

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng

/**
 * The Google map of a picker screen, as its listeners use it.
 */
class MapController(val googleMap: GoogleMap) {

    /**
     * Told once an animation completes or is interrupted; animateCamera forwards the map's
     * callback to it.
     */
    interface MapAnimationCallback {
        fun onFinish()
        fun onCancel()
    }

    fun getCameraPosition(): CameraPosition = googleMap.cameraPosition

    fun addCircle(options: CircleOptions): Circle = googleMap.addCircle(options)

    fun animateCamera(update: CameraUpdate, callback: MapAnimationCallback) {
        googleMap.animateCamera(update, object : GoogleMap.CancelableCallback {
            override fun onFinish() = callback.onFinish()
            override fun onCancel() = callback.onCancel()
        })
    }
}

/**
 * Makes an update that centres the camera on latLng at the given zoom, callable from Java as a
 * static method.
 */
object CameraUpdates {
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float): CameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom)
}
