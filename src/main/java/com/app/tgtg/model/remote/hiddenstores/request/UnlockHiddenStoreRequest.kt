/*
 * Request body that unlocks hidden stores for a user with a code.
 */
package com.app.tgtg.model.remote.hiddenstores.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UnlockHiddenStoreRequest(
    @SerialName("user_id") var userId: String? = null,
    var code: String? = null,
) {
}
