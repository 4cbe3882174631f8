// Stand-in for the Huawei map clustering library's cluster manager (not served): it keeps the items
// handed to it and, on cluster(), puts one marker per item on the map; it groups nothing.
package com.huawei.hms.maps.clustering

import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.model.Marker
import com.huawei.hms.maps.model.MarkerOptions

class ClusterManager<T : ClusterItem>(private val map: HuaweiMap) {
    private val items = ArrayList<T>()
    private val markers = ArrayList<Marker>()

    fun addItems(newItems: Collection<T>) {
        items.addAll(newItems)
    }

    fun cluster() {
        markers.forEach { it.remove() }
        markers.clear()
        items.forEach { markers.add(map.addMarker(MarkerOptions().position(it.getPosition()))) }
    }
}
