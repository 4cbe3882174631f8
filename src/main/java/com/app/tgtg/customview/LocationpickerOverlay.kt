/*
 * Draws a stroked circle for a radius given in metres. It converts metres to pixels by sampling
 * the subclass's map projection at two points ten pixels apart. Subclasses supply pointAt and call
 * invalidate when their map changes. Setting a radius through applyRadius also ends the
 * distance-changing state, so the circle shows again.
 */
package com.app.tgtg.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.location.Location
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.app.tgtg.R

/**
 * Outlines the picked radius around the centre of the location picker's map. The centre sits half
 * of offset above the view's middle, where the map's visible part is centred over the sheet.
 */
abstract class LocationpickerOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    @JvmField var offset: Float = 0f
    @JvmField var animating: Boolean = false
    @JvmField var visible: Boolean = true
    var isAnimating: Boolean
        get() = animating
        set(value) { animating = value }
    var animationProgress: Float = 1f
    var today: Boolean = false
    /** Radius in metres. */
    var radius: Float = 0f
    private var changingDistance = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // 3 dp expressed in pixels.
        strokeWidth = 3 * resources.displayMetrics.density
        color = ContextCompat.getColor(context, R.color.brand_green_dark)
    }

    /** Latitude and longitude at a screen point of the map, or null without a map. */
    protected abstract fun pointAt(x: Int, y: Int): DoubleArray?

    fun setOffset(offset: Int) {
        this.offset = offset.toFloat()
        invalidate()
    }

    /** While the distance changes the map draws its own circle, so this one is hidden. */
    fun setChangingDistance(changing: Boolean) {
        changingDistance = changing
        invalidate()
    }

    fun applyRadius(radiusInMeters: Double) {
        radius = radiusInMeters.toFloat()
        setChangingDistance(false)
    }

    fun finishChangingDistance(radiusInMeters: Double) = applyRadius(radiusInMeters)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!visible || changingDistance || radius <= 0f) return
        val centerX = width / 2
        val centerY = ((height - offset) / 2).toInt()
        // The distance from the centre to the point 10 px below gives metres per pixel. For
        // example, 25 m over 10 px is 2.5 m/px, so a 1000 m radius draws with a 400 px radius. A
        // missing projection returns early here.
        val a = pointAt(centerX, centerY) ?: return
        val b = pointAt(centerX, centerY + 10) ?: return
        val result = FloatArray(1)
        Location.distanceBetween(a[0], a[1], b[0], b[1], result)
        // A zero distance skips drawing instead of dividing the radius by zero.
        if (result[0] <= 0f) return
        val metersPerPixel = result[0] / 10
        // While animating, opacity scales with animationProgress, clamped to 0 to 255; 0.5 gives
        // 127. Otherwise the circle is fully opaque.
        paint.alpha = if (animating) (255 * animationProgress).toInt().coerceIn(0, 255) else 255
        canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), radius / metersPerPixel, paint)
    }
}
