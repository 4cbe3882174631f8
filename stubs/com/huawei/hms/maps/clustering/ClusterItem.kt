// Stand-in for the Huawei map clustering library's item interface (not served): the members the app implements.
package com.huawei.hms.maps.clustering

import com.huawei.hms.maps.model.LatLng

interface ClusterItem {
    fun getPosition(): LatLng
    fun getTitle(): String?
    fun getSnippet(): String?
}
