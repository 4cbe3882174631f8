/*
 * Holds one street line, read from the address_line key.
 */
package com.app.tgtg.model.remote.item

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Address(
    @SerialName("address_line") var streetAddress: String? = null,
) {
}
