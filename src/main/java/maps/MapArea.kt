/*
 * Describes a map area: its centre, corner bounds and zoom limits, each with a default that Java
 * callers can omit.
 */
package maps

import com.app.tgtg.model.remote.item.LatLngInfo

class MapArea @JvmOverloads constructor(
    val center: LatLngInfo = LatLngInfo(),
    val bounds: CoordinateBounds = CoordinateBounds(),
    val minZoom: Int? = 0,
    val maxZoom: Int? = 0,
)
