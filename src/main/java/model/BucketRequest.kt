/*
 * Request body whose bucketId is sent under the key filler_type, with an optional origin and a
 * radius that defaults to zero.
 */
package model

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BucketRequest(
    @SerialName("filler_type") var bucketId: String = "Favorites",
    var origin: LatLngInfo? = null,
    var radius: Double = 0.0,
)
