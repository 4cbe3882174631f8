/*
 * Holds a south-west and a north-east corner and converts them to Google or Huawei map bounds.
 */
package maps

import com.app.tgtg.model.remote.item.LatLngInfo
import com.google.android.gms.maps.model.LatLngBounds

class CoordinateBounds(
    val southWest: LatLngInfo = LatLngInfo(),
    val northEast: LatLngInfo = LatLngInfo(),
) {
    fun toGoogleBounds(): LatLngBounds {
        // build() throws when no point has been included; here two are always included.
        val builder: LatLngBounds.Builder = LatLngBounds.Builder()
        builder.include(southWest.latLngGoogle)
        builder.include(northEast.latLngGoogle)
        return builder.build()
    }

    fun toHuaweiBounds(): com.huawei.hms.maps.model.LatLngBounds {
        return com.huawei.hms.maps.model.LatLngBounds.builder()
            .include(southWest.latLngHuawei)
            .include(northEast.latLngHuawei)
            .build()
    }
}
