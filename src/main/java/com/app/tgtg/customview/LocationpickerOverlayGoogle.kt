/*
 * Plugs a Google Maps projection into the location picker overlay.
 */
package com.app.tgtg.customview

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import com.google.android.gms.maps.GoogleMap

/**
 * Until googlemap is set, pointAt returns null and no circle is drawn; setting it triggers a
 * redraw.
 */
class LocationpickerOverlayGoogle(context: Context, attrs: AttributeSet?) : LocationpickerOverlay(context, attrs) {
    var googlemap: GoogleMap? = null
        set(value) {
            field = value
            invalidate()
        }

    override fun pointAt(x: Int, y: Int): DoubleArray? =
        googlemap?.projection?.fromScreenLocation(Point(x, y))?.let { doubleArrayOf(it.latitude, it.longitude) }
}
