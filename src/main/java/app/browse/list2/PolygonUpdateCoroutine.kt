/*
 * Works as a suspend function object that updates state on the map fragment. It fills in a missing
 * radius and center first, builds polygon options from the outer points with a circular hole
 * around the center, adds the new polygon, removes the old one and passes the radius to the
 * overlay.
 */
package app.browse.list2

import app.browse.list2.BrowseMapFragment as BrowseMapHuaweiFragment
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.browse.maputils.huawei.BrowseMapOverlayHuawei
import com.app.tgtg.model.remote.item.LatLngInfo
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.Polygon
import com.huawei.hms.maps.model.PolygonOptions
import kotlinx.coroutines.CoroutineScope

/**
 * Draws the darkened area around the selected location on the Huawei map.
 */
class PolygonUpdateCoroutine(private val listener: BrowseMapHuaweiFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The radius and center are computed only when missing, so later runs reuse the stored
        // values.
        if (this.listener.radius == null) {
            this.listener.radius = this.listener.calculateRadius()
        }
        if (this.listener.centerLatLng == null) {
            val info: LatLngInfo? = this.listener.fetchLatLngInfo()
            this.listener.centerLatLng = info?.latLngHuawei
        }
        val helper = this.listener.polygonHelper!!
        val center: LatLng? = this.listener.centerLatLng
        // toInt truncates the radius, for example 1500.7 becomes 1500.
        val radius = this.listener.radius!!.toInt()
        // With no center the options become null, so no new polygon is added; the old one is still
        // removed below, leaving no shading.
        this.listener.polygonOptions = if (center == null) null else PolygonOptions().fillColor(androidx.core.content.ContextCompat.getColor(helper.context, R.color.translucent_black_browse)).addAll(helper.outerPoints()).addHole(helper.circlePoints(center, radius)).strokeWidth(0.0f)
        var polygon: Polygon? = null
        val huaweiMap: HuaweiMap? = this.listener.huaweiMap
        if (huaweiMap != null) {
            polygon = this.listener.polygonOptions?.let { huaweiMap.addPolygon(it) }
        }
        // The new polygon is added before the old one is removed.
        this.listener.polygon?.remove()
        this.listener.polygon = polygon
        val overlay: BrowseMapOverlayHuawei? = this.listener.mapOverlay
        if (overlay != null) {
            overlay.setRadius(this.listener.radius!!)
        }
    }
}
