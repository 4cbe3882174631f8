/*
 * Request body that removes one hidden store for a user.
 */
package com.app.tgtg.model.remote.hiddenstores.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoveHiddenStoreRequest(
    @SerialName("store_id") var storeId: String? = null,
    @SerialName("user_id") var userId: String? = null,
) {
}
