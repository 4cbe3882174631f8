/*
 * Adapts an Item for map marker clustering by giving its store location as the position, falling
 * back to 0,0 when no location is known; title and snippet are always null.
 */
package app.browse.list

import com.app.tgtg.model.remote.item.response.Item
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.clustering.ClusterItem

class ItemMarker constructor(val item: Item): ClusterItem {

    override fun getPosition() =
        if (item.store.storeLocation.latLngInfo == null)
            LatLng(0.0, 0.0)
        else
            item.store.storeLocation.latLngInfo!!.latLngHuawei
    override fun getTitle(): String? = null
    override fun getSnippet(): String? = null

}
