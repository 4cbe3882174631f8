/*
 * Handles a radius change on the location picker. It draws an invisible circle of that radius at
 * the current camera target and zooms the map so the circle fits. When the camera animation
 * finishes or is cancelled, it passes the radius in metres to the overlay. It also updates the
 * distance label and stores the selected radius on the host, and it does nothing while the host
 * has no map.
 */
package app.location.picker

import android.graphics.Color
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.customview.LocationpickerOverlayHuawei
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.model.CircleOptions
import app.locationpicker.RadiusListener
import app.util.DistanceFormatter

class MapRadiusListener(private val host: ActionDialogHost) : RadiusListener {
    override fun onRadiusChanged(radiusKm: Double) {

        // Without a map there is no camera target to center on, so the overlay, the label and the
        // stored radius all stay unchanged.
        if (host.huaweiMap == null) return

        host.findViewById<LocationpickerOverlayHuawei>(R.id.locationOverLayHuawei).setChangingDistance(true)
        // Converts to the metres that the circle and the overlay take, e.g. 2.5 km becomes 2500.0
        // m.
        val radiusM = radiusKm * 1000

        // Removing the previous circle first leaves a single radius circle on the map after each
        // change.
        host.radiusCircle?.remove()

        val cameraPosition = host.huaweiMap!!.cameraPosition
        val cameraTarget = cameraPosition.target

        // The stroke is transparent, so the circle draws no visible outline; here it gives the
        // extent that zoomForRadius fits the camera to.
        host.radiusCircle = host.huaweiMap!!.addCircle(
            CircleOptions().center(cameraTarget).radius(radiusM)
                .strokeColor(Color.TRANSPARENT)
        )

        host.huaweiMap!!.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                cameraTarget,
                host.zoomForRadius(host.radiusCircle)
            ), object : HuaweiMap.CancelableCallback {
                // The same radius is applied on finish and on cancel, so the overlay still gets it
                // if another camera move interrupts the animation.
                override fun onFinish() {
                    host.findViewById<LocationpickerOverlayHuawei>(R.id.locationOverLayHuawei).applyRadius(radiusM)
                }

                override fun onCancel() {
                    host.findViewById<LocationpickerOverlayHuawei>(R.id.locationOverLayHuawei).applyRadius(radiusM)
                }
            })
        host.findViewById<TextView>(R.id.tvDistance).text = DistanceFormatter.format(radiusKm)
        host.setSelectedRadius(radiusKm)
    }
}
