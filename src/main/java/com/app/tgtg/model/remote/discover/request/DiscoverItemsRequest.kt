/*
 * Request body for discovered items, with user, chosen categories, origin point, radius and
 * experiment names. Both lists default to empty rather than null.
 */
package com.app.tgtg.model.remote.discover.request

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DiscoverItemsRequest(
    @SerialName("user_id") var userId: String? = null,
    @SerialName("selected_categories") var selectedCategories: ArrayList<String> = ArrayList(),
    var origin: LatLngInfo? = null,
    var radius: Double = 0.0,
    @SerialName("discover_experiments") var discoverExperiments: List<String> = emptyList(),
) {
}
