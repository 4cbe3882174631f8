/*
 * Plugs a Huawei Map Kit projection into the location picker overlay. With no map set, pointAt
 * returns null and nothing is drawn.
 */
package com.app.tgtg.customview

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import com.huawei.hms.maps.HuaweiMap

class LocationpickerOverlayHuawei(context: Context, attrs: AttributeSet?) : LocationpickerOverlay(context, attrs) {
    companion object {
        const val DEFAULT_OFFSET = 0
    }

    private var huaweiMap: HuaweiMap? = null

    /**
     * Redraws at once so the circle appears as soon as a projection exists.
     */
    fun setHuaweiMap(map: HuaweiMap) {
        huaweiMap = map
        invalidate()
    }

    override fun pointAt(x: Int, y: Int): DoubleArray? =
        huaweiMap?.projection?.fromScreenLocation(Point(x, y))?.let { doubleArrayOf(it.latitude, it.longitude) }
}
