/*
 * Adapts a LatLngInfo into a Huawei map cluster item placed at its Huawei coordinates, with no
 * title or snippet.
 */
package maps

import com.app.tgtg.model.remote.item.LatLngInfo
import com.huawei.hms.maps.model.LatLng

data class HuaweiLatLngInfo(val info: LatLngInfo) : com.huawei.hms.maps.clustering.ClusterItem {
    override fun getTitle(): String? {
        return null
    }

    override fun getSnippet(): String? {
        return null
    }

    override fun getPosition(): LatLng {
        return info.latLngHuawei
    }

}
