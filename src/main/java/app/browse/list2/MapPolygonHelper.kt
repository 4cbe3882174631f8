/*
 * Builds the two rings of a dimmed-map polygon: a fixed ring along the world's edge and a 50-point
 * ring around a centre that forms its hole. circlePoints turns a kilometre radius into degree
 * offsets and widens the longitude offset by the latitude's cosine.
 */
package app.browse.list2

import android.content.Context
import com.huawei.hms.maps.model.LatLng

/**
 * Points of the dimmed area on the Huawei map: the whole world, and the circle cut out of it.
 */
class MapPolygonHelper(val context: Context) {

    /**
     * The ring sits 0.01 degrees inside the poles and the ±180 meridian, and repeats its first
     * point to close. Each side is split at 0, so no edge spans 180 degrees or more.
     */
    fun outerPoints(): List<LatLng> = listOf(
        LatLng(90 - 0.01, -180 + 0.01),
        LatLng(0.0, -180 + 0.01),
        LatLng(-90 + 0.01, -180 + 0.01),
        LatLng(-90 + 0.01, 0.0),
        LatLng(-90 + 0.01, 180 - 0.01),
        LatLng(0.0, 180 - 0.01),
        LatLng(90 - 0.01, 180 - 0.01),
        LatLng(90 - 0.01, 0.0),
        LatLng(90 - 0.01, -180 + 0.01),
    )

    /**
     * 50 points around center, radius in kilometres.
     */
    fun circlePoints(center: LatLng, radius: Int): List<LatLng> {
        // 6371 is Earth's mean radius in kilometres, so radius/6371 is an angle in radians. For
        // example, 10 km gives 0.00157 rad, or about 0.0899 degrees.
        val latDegrees = Math.toDegrees(radius / 6371.0)
        // At latitude 60 the cosine is 0.5, so 0.0899 degrees of latitude becomes 0.1799 of
        // longitude.
        val lngDegrees = latDegrees / Math.cos(Math.toRadians(center.latitude))
        // Points are 7.2 degrees apart. Index 0 lies due east of the centre and the ring runs
        // counter-clockwise through north, without repeating its first point.
        val step = 2 * Math.PI / 50
        return (0 until 50).map {
            LatLng(center.latitude + latDegrees * Math.sin(step * it), center.longitude + lngDegrees * Math.cos(step * it))
        }
    }
}
