/*
 * Draws a dashed green circle centred over a Google map and keeps a search radius in km or miles
 * in step with the map's scale. updateRadiusFromMap estimates metres per pixel from the map
 * projection and multiplies by the centre-to-corner pixel distance. It then clamps the result
 * between the min and max bounds, and it sizes the circle only when the max is exceeded.
 * dispatchDraw paints the circle into a cached bitmap whenever the visible flag is set.
 * updateRadiusFromMap does nothing until setMap has been called.
 */
package com.app.tgtg.activities.main.fragments.browse.maputils.google

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.location.Location
import android.util.AttributeSet
import android.view.View
import com.app.tgtg.R
import kotlin.math.pow
import kotlin.math.sqrt
import com.google.android.gms.maps.GoogleMap
import app.util.DimensionUtils
import app.util.DistanceFormatter

class BrowseMapOverlayGoogle(
    context: Context, attributeSet: AttributeSet?
) : View(
    context, attributeSet, 0
) {

    /**
     * dispatchDraw checks this flag, not the View visibility that updateRadiusFromMap toggles.
     * Setting it to false also discards the cached bitmap.
     */
    var visible: Boolean = false
    private val bitmapPaint: Paint
    private var cacheCanvas: Canvas? = null
    private var cachedBitmap: Bitmap? = null
    private val circlePaint: Paint
    /**
     * Only the above-max branch updates this, so otherwise the circle keeps its last size,
     * starting at 0.
     */
    private var circleRadiusPx: Double = 0.0
    /**
     * Holds a distance divided by 1000 or 1609, so it is km or miles depending on useImperial.
     */
    private var radiusMeters: Double = 10000.0
    /**
     * This is read once at construction, while maxDistance and minDistance query DistanceFormatter
     * on every access.
     */
    private val useImperial: Boolean = DistanceFormatter.isImperial()
    private var map: GoogleMap? = null

    fun updateRadiusFromMap() {
        val googleMap = map ?: return
        val zoom = googleMap.cameraPosition.zoom
        val projection = googleMap.projection

        // Projects the centre pixel and a pixel 10 px below it. Their ground distance divided by
        // 10 gives metres per pixel near the centre.
        val centralPoint = projection.fromScreenLocation(
            Point(
                width / 2, height / 2
            )
        )
        val offsetPoint = projection.fromScreenLocation(
            Point(
                width / 2, height / 2 + 10
            )
        )

        val firstLocation = Location("Middle point")
        firstLocation.latitude = centralPoint.latitude
        firstLocation.longitude = centralPoint.longitude
        val secondLocation = Location("Offset point")
        secondLocation.latitude = offsetPoint.latitude
        secondLocation.longitude = offsetPoint.longitude

        // Centre-to-corner length in pixels, truncated. For example, 1080x1920 gives
        // sqrt(540²+960²) ≈ 1101.
        val diagonal = sqrt(
            (width / 2).toFloat().pow(2) +
                    (height / 2).toFloat().pow(2)
        ).toInt()
        val metersPerPixel = firstLocation.distanceTo(secondLocation) / 10
        val meterDistance = (metersPerPixel * diagonal).toDouble()


        // Example, metric: at 50 m/px and diagonal 1101, 55050 exceeds 30000. That sets
        // circleRadiusPx to 600 and radius to 30, then shows the view and redraws. In imperial the
        // cap is 32180 m, giving 20.
        if (meterDistance > maxDistance) {
            circleRadiusPx = maxDistance / metersPerPixel
            radiusMeters = maxDistance / if (useImperial) 1609 else 1000
            visibility = View.VISIBLE
            invalidate()
        } else if (meterDistance < minDistance) {
            radiusMeters = minDistance / if (useImperial) 1609 else 1000
        } else {
            radiusMeters = meterDistance / if (useImperial) 1609 else 1000
            visibility = View.INVISIBLE
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        if (!visible) {
            cachedBitmap = null
            return
        }

        // The bitmap is allocated lazily at the view's current size. It is reused until visible
        // turns false.
        if (cachedBitmap == null) {
            cachedBitmap = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
            )
            cacheCanvas = Canvas(
                cachedBitmap!!
            )
        }

        // CLEAR wipes the previous frame so the bitmap only ever holds the current circle.
        cacheCanvas?.drawColor(
            Color.TRANSPARENT,
            PorterDuff.Mode.CLEAR
        )
        cacheCanvas?.drawCircle(
            width / 2f, height / 2f, circleRadiusPx.toFloat(), circlePaint
        )
        canvas.drawBitmap(
            cachedBitmap!!, 0f, 0f, bitmapPaint
        )
    }

    /**
     * In imperial mode this multiplies by 1.609, turning stored miles back into km. setRadius is
     * its inverse: setRadius(16.09) stores 10.0.
     */
    val currentRadius: Double
        get() = if (useImperial) radiusMeters * 1.609 else radiusMeters

    fun setRadius(km: Double) {
        radiusMeters = if (useImperial) km / 1.609 else km
    }

    fun setMap(map: GoogleMap) {
        this.map = map
    }

    /**
     * 30 km, or 32.18 km (20 miles) in imperial mode, expressed in metres.
     */
    private val maxDistance: Double
        get() = 1000 * if (DistanceFormatter.isImperial()) {
            32.18
        } else {
            30.0
        }

    private val minDistance: Double
        get() = 1000 * if (DistanceFormatter.isImperial()) {
            3.218
        } else {
            3.0
        }

    /**
     * The dash pattern is 8dp drawn then 8dp gap, with a 3dp stroke.
     */
    init {
        bitmapPaint = Paint()
        circlePaint = Paint().apply {
            style = Paint.Style.STROKE
            pathEffect = DashPathEffect(
                floatArrayOf(
                    DimensionUtils.dpToPx(8).toFloat(), DimensionUtils.dpToPx(8).toFloat()
                ), 0f
            )
            color = resources.getColor(R.color.brand_green_dark)
            strokeWidth = DimensionUtils.dpToPx(3).toFloat()
        }
    }
}
