/*
 * One milestone shown for a store, as a type string and a value string.
 */
package com.app.tgtg.model.remote.item

import kotlinx.serialization.Serializable

@Serializable
data class Milestone(
    var type: String? = null,
    var value: String? = null,
) {
}
