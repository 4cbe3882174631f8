/*
 * Draws the dimmed search-area overlay on a BrowseMapGoogle. It fills in any missing radius and
 * start location, then builds a translucent polygon spanning the globe with a 50-point circular
 * hole around the start point, and swaps it in for the previous one.
 */
package app.browse.list2

import androidx.core.content.ContextCompat
import com.app.tgtg.R
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolygonOptions

class GoogleItemsObserverCoroutine(
  private val map: BrowseMapGoogle
) {

  suspend fun invokeSuspend() = with(map) {
    // Known values are kept and only missing ones are fetched, so later calls reuse them.
    searchRadius = searchRadius ?: getSearchRadius()
    startLocation = startLocation ?: fetchCurrentLocation()?.latLngGoogle

    val factory = iconFactory!!
    val radius = searchRadius!!.toInt()
    // Dims the whole map and cuts the search circle out of it as a hole
    polygonOptions = startLocation.let { startLocation ->
      if (startLocation != null) PolygonOptions().run {
        fillColor(ContextCompat.getColor(factory.context, R.color.translucent_black_browse))
        // Runs just inside the poles and the ±180 meridian and closes on its first point.
        var outerBoundary = listOf(
          LatLng((90 - 0.01f).toDouble(), (-180 + 0.01f).toDouble()),
          LatLng(0.0, (-180 + 0.01f).toDouble()),
          LatLng((-90 + 0.01f).toDouble(), (-180 + 0.01f).toDouble()),
          LatLng((-90 + 0.01f).toDouble(), 0.0),
          LatLng((-90 + 0.01f).toDouble(), (180 - 0.01f).toDouble()),
          LatLng(0.0, (180 - 0.01f).toDouble()),
          LatLng((90 - 0.01f).toDouble(), (180 - 0.01f).toDouble()),
          LatLng((90 - 0.01f).toDouble(), 0.0),
          LatLng((90 - 0.01f).toDouble(), (-180 + 0.01f).toDouble()),
        )
        // Radius in kilometres over the earth's radius gives the angular size of the circle
        val radiusClusterInDegrees = Math.toDegrees(radius / 6371.0)
        // Longitude degrees shrink with cos(latitude), so the east-west radius is widened to keep
        // the hole round; at latitude 60 it doubles.
        val radiusClusterInDegreesCent = radiusClusterInDegrees / Math.cos(Math.toRadians(startLocation.latitude))
        val cirCleRound = mutableListOf<LatLng>()
        val round = 0 until 50
        // The step is in radians: 2π/50 ≈ 0.126.
        val degreesPerPoint: Double = 2 * Math.PI / round.count()
        for (i in round) {
          val y = startLocation.latitude + radiusClusterInDegrees * Math.sin(degreesPerPoint * i)
          val x = startLocation.longitude + radiusClusterInDegreesCent * Math.cos(degreesPerPoint * i)
          cirCleRound.add(LatLng(y, x))
        }
        val holes = listOf(cirCleRound)
        for (point in outerBoundary) {
          add(point)
        }
        addHole(holes[0])
        strokeWidth(0f)
        this
      } else {
        null
      }
    }

    val polygon = polygonOptions?.let { map?.addPolygon(it) }
    highlightMarker?.remove()
    // The old overlay is removed before the new one is stored; with no start location nothing is
    // drawn and the field becomes null.
    highlightMarker = polygon

    overlayView?.setRadius(searchRadius!!)

  }

}
