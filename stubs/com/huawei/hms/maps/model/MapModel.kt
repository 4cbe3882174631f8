// Stand-in for Huawei HMS Map Kit's model classes (com.huawei.hms.maps.model), which no Maven
// registry serves. Plain values; the map stand-in beside keeps what the code adds to it.
package com.huawei.hms.maps.model

import android.content.Context
import android.graphics.Bitmap

/**
 * Keeps the values as given, whereas the SDK's LatLng clamps latitude to -90..90 and wraps
 * longitude into -180..180.
 */
class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double) {
    override fun equals(other: Any?) = other is LatLng && other.latitude == latitude && other.longitude == longitude
    override fun hashCode() = latitude.hashCode() * 31 + longitude.hashCode()
    override fun toString() = "lat/lng: ($latitude,$longitude)"
}

class LatLngBounds(@JvmField val southwest: LatLng, @JvmField val northeast: LatLng) {
    val center: LatLng
        get() = LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2)

    /**
     * Plain ranges here, so bounds with southwest longitude above northeast contain nothing; the
     * SDK reads them as crossing the 180th meridian.
     */
    fun contains(point: LatLng) = point.latitude in southwest.latitude..northeast.latitude &&
        point.longitude in southwest.longitude..northeast.longitude

    class Builder {
        private val points = ArrayList<LatLng>()
        fun include(point: LatLng): Builder = apply { points.add(point) }
        fun build(): LatLngBounds {
            check(points.isNotEmpty()) { "no included points" }
            return LatLngBounds(
                LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
                LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude })
            )
        }
    }

    companion object {
        @JvmStatic fun builder() = Builder()
    }
}

class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float, @JvmField val tilt: Float = 0f, @JvmField val bearing: Float = 0f)

class BitmapDescriptor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    @JvmStatic fun fromBitmap(bitmap: Bitmap) = BitmapDescriptor(bitmap)
}

class MapStyleOptions(val json: String) {
    companion object {
        @JvmStatic fun loadRawResourceStyle(context: Context, resourceId: Int) =
            MapStyleOptions(context.resources.openRawResource(resourceId).bufferedReader().use { it.readText() })
    }
}

class MarkerOptions {
    var position: LatLng? = null; private set
    var icon: BitmapDescriptor? = null; private set
    fun position(latLng: LatLng) = apply { position = latLng }
    fun icon(descriptor: BitmapDescriptor?) = apply { icon = descriptor }
}

class Marker internal constructor(options: MarkerOptions, private val onRemove: (Any) -> Unit) {
    var position: LatLng? = options.position
    var icon: BitmapDescriptor? = options.icon; private set
    var zIndex = 0f
    var tag: Any? = null
    fun setIcon(descriptor: BitmapDescriptor?) { icon = descriptor }
    fun remove() = onRemove(this)
}

class CircleOptions {
    var center: LatLng? = null; private set
    var radius = 0.0; private set
    var strokeColor = 0; private set
    fun center(latLng: LatLng) = apply { center = latLng }
    fun radius(meters: Double) = apply { radius = meters }
    fun strokeColor(color: Int) = apply { strokeColor = color }
}

class Circle internal constructor(options: CircleOptions, private val onRemove: (Any) -> Unit) {
    val center: LatLng? = options.center
    val radius: Double = options.radius
    val strokeColor: Int = options.strokeColor
    fun remove() = onRemove(this)
}

class PolygonOptions {
    val points = ArrayList<LatLng>()
    val holes = ArrayList<List<LatLng>>()
    var fillColor = 0; private set
    var strokeWidth = 10f; private set
    fun fillColor(color: Int) = apply { fillColor = color }
    fun addAll(latLngs: Iterable<LatLng>) = apply { points.addAll(latLngs) }
    fun addHole(latLngs: Iterable<LatLng>) = apply { holes.add(latLngs.toList()) }
    fun strokeWidth(width: Float) = apply { strokeWidth = width }
}

class Polygon internal constructor(options: PolygonOptions, private val onRemove: (Any) -> Unit) {
    val points: List<LatLng> = options.points.toList()
    val holes: List<List<LatLng>> = options.holes.toList()
    val fillColor: Int = options.fillColor
    fun remove() = onRemove(this)
}
