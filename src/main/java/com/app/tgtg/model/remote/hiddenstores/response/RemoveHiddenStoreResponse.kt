/*
 * Holds one optional state string for kotlinx.serialization; when the field is absent, it stays
 * null.
 */
package com.app.tgtg.model.remote.hiddenstores.response

import kotlinx.serialization.Serializable

@Serializable
data class RemoveHiddenStoreResponse(
    var state: String? = null
)
