/*
 * Packaging rules a store can state for a pickup, matched on the wire by constant name.
 */
package com.app.tgtg.model.remote.item.response

import kotlinx.serialization.Serializable

@Serializable
enum class PackagingOptions {
    ADDITIONAL_CHARGES_MANDATED,
    ADDITIONAL_CHARGES_MAY_APPLY,
    BAG_ALLOWED,
    CANT_BRING_ANYTHING,
    MUST_BRING_BAG,
    MUST_BRING_PACKAGING,
    UNKNOWN
}
