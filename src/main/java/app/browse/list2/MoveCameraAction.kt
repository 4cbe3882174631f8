/*
 * Animates the Google map camera to the start location, at a zoom derived from radiusCircle.
 * startLocation must be set; a null map skips the move.
 */
package app.browse.list2

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng

internal class MoveCameraAction(
  private val map: BrowseMapGoogle
) : Function0<Unit> {

  override fun invoke() {
    map.map?.animateCamera(
      CameraUpdateFactory.newLatLngZoom(
        LatLng(map.startLocation!!.latitude, map.startLocation!!.longitude),
        map.getZoomLevel(map.radiusCircle)
      )
    )
  }

}
