/*
 * Moves the Huawei map camera to the fragment's center point, at the zoom that zoomForCircle
 * returns for circleRadius, and does nothing while huaweiMap is null.
 */
package app.browse.list2

import app.browse.list2.BrowseMapFragment as BrowseMapHuaweiFragment
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.model.LatLng

class CameraAnimateLambda(private val map: BrowseMapHuaweiFragment) : () -> Unit {
    override fun invoke() {
        if (map.huaweiMap != null) {
            // When the map exists, centerLatLng must be non-null, or the !! throws.
            map.huaweiMap!!.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        map.centerLatLng!!.latitude, map.centerLatLng!!.longitude
                    ), map.zoomForCircle(map.circleRadius)
                )
            )
        }
    }

}
