// Stand-in for Huawei HMS Map Kit (com.huawei.hms.maps), which no Maven registry serves. The map
// keeps the markers, circles, polygons, style and camera the code sets and calls the code's
// listeners back as the SDK does; it draws no tiles, only the view's plain background.
package com.huawei.hms.maps

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.huawei.hms.maps.model.CameraPosition
import com.huawei.hms.maps.model.Circle
import com.huawei.hms.maps.model.CircleOptions
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.LatLngBounds
import com.huawei.hms.maps.model.MapStyleOptions
import com.huawei.hms.maps.model.Marker
import com.huawei.hms.maps.model.MarkerOptions
import com.huawei.hms.maps.model.Polygon
import com.huawei.hms.maps.model.PolygonOptions
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.tan

fun interface OnMapReadyCallback {
    fun onMapReady(map: HuaweiMap)
}

/** Web Mercator at 256 px per tile, as the SDK's zoom levels are defined. */
private fun worldSize(zoom: Float) = 256.0 * Math.pow(2.0, zoom.toDouble())
private fun xOf(lng: Double) = (lng + 180) / 360
private fun yOf(lat: Double) = 0.5 - ln(tan(PI / 4 + Math.toRadians(lat) / 2)) / (2 * PI)
private fun lngOf(x: Double) = x * 360 - 180
private fun latOf(y: Double) = Math.toDegrees(2 * atan(exp((0.5 - y) * 2 * PI)) - PI / 2)

class CameraUpdate internal constructor(internal val apply: (CameraPosition, Int, Int) -> CameraPosition)

object CameraUpdateFactory {
    @JvmStatic fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate { _, _, _ -> CameraPosition(latLng, zoom) }

    @JvmStatic fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate { current, width, height ->
        val spanX = xOf(bounds.northeast.longitude) - xOf(bounds.southwest.longitude)
        val spanY = yOf(bounds.southwest.latitude) - yOf(bounds.northeast.latitude)
        val w = (width - 2 * padding).coerceAtLeast(1) / 256.0
        val h = (height - 2 * padding).coerceAtLeast(1) / 256.0
        val fit = min(if (spanX > 0) log2(w / spanX) else 21.0, if (spanY > 0) log2(h / spanY) else 21.0)
        CameraPosition(bounds.center, if (width > 0 && height > 0) fit.coerceIn(2.0, 21.0).toFloat() else current.zoom)
    }
}

class Projection internal constructor(private val camera: CameraPosition, private val width: Int, private val height: Int) {
    fun fromScreenLocation(point: Point): LatLng {
        val size = worldSize(camera.zoom)
        val x = xOf(camera.target.longitude) + (point.x - width / 2.0) / size
        val y = yOf(camera.target.latitude) + (point.y - height / 2.0) / size
        return LatLng(latOf(y), lngOf(x))
    }

    fun toScreenLocation(latLng: LatLng): Point {
        val size = worldSize(camera.zoom)
        return Point(
            (width / 2.0 + (xOf(latLng.longitude) - xOf(camera.target.longitude)) * size).toInt(),
            (height / 2.0 + (yOf(latLng.latitude) - yOf(camera.target.latitude)) * size).toInt()
        )
    }
}

class UiSettings {
    var allGesturesEnabled = true; private set
    var isMapToolbarEnabled = true
    /**
     * Only stored: nothing here handles touch, while the SDK stops the map answering gestures when
     * this is false.
     */
    fun setAllGesturesEnabled(enabled: Boolean) { allGesturesEnabled = enabled }
}

class HuaweiMap internal constructor(private val view: MapView?) {
    fun interface OnCameraMoveStartedListener { fun onCameraMoveStarted(reason: Int) }
    fun interface OnCameraMoveListener { fun onCameraMove() }
    fun interface OnCameraIdleListener { fun onCameraIdle() }
    interface CancelableCallback {
        fun onFinish()
        fun onCancel()
    }

    val markers = ArrayList<Marker>()
    val circles = ArrayList<Circle>()
    val polygons = ArrayList<Polygon>()
    var mapStyle: MapStyleOptions? = null; private set
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f); private set
    val uiSettings = UiSettings()
    private var moveStartedListener: OnCameraMoveStartedListener? = null
    private var moveListener: OnCameraMoveListener? = null
    private var idleListener: OnCameraIdleListener? = null

    val projection: Projection get() = Projection(cameraPosition, view?.width ?: 0, view?.height ?: 0)

    fun addMarker(options: MarkerOptions): Marker = Marker(options) { markers.remove(it) }.also { markers.add(it) }
    fun addCircle(options: CircleOptions): Circle = Circle(options) { circles.remove(it) }.also { circles.add(it) }
    fun addPolygon(options: PolygonOptions): Polygon = Polygon(options) { polygons.remove(it) }.also { polygons.add(it) }

    fun clear() {
        markers.clear(); circles.clear(); polygons.clear()
    }

    fun setMapStyle(style: MapStyleOptions?): Boolean {
        mapStyle = style
        // Always true here; the SDK returns false when it cannot apply the style.
        return true
    }

    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) { moveStartedListener = listener }
    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) { moveListener = listener }
    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) { idleListener = listener }

    fun moveCamera(update: CameraUpdate) = animateCamera(update, null)
    fun animateCamera(update: CameraUpdate) = animateCamera(update, null)

    /** Moves at once: started (by the app, reason 3), move, idle, then the callback's finish. */
    fun animateCamera(update: CameraUpdate, callback: CancelableCallback?) {
        cameraPosition = update.apply(cameraPosition, view?.width ?: 0, view?.height ?: 0)
        moveStartedListener?.onCameraMoveStarted(3)
        moveListener?.onCameraMove()
        idleListener?.onCameraIdle()
        callback?.onFinish()
    }
}

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val map = HuaweiMap(this)

    init {
        setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF))
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        post { callback.onMapReady(map) }
    }

    /**
     * These lifecycle calls do nothing here; the real MapView needs them forwarded to load, draw
     * and release the map.
     */
    fun onCreate(savedInstanceState: Bundle?) {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}
    fun onLowMemory() {}
    fun onSaveInstanceState(outState: Bundle) {}
}
