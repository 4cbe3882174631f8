/*
 * Item states, matched on the wire by constant name, so renaming one changes what decodes.
 */
package com.app.tgtg.model.remote.item.response

import kotlinx.serialization.Serializable

@Serializable
enum class ItemState {
    ACTIVE,
    INACTIVE_TODAY,
    SALES_ENDED,
    SOLD_OUT
}
