/*
 * JSON body wrapping one Order, which is null when the key is absent.
 */
package com.app.tgtg.model.remote.order

import com.app.tgtg.model.remote.Order
import kotlinx.serialization.Serializable

@Serializable
data class OrderResult(
    var order: Order? = null,
) {
}
