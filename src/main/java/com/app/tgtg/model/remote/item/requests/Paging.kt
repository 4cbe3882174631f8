/*
 * Offset and size for paging a list, starting at offset 0 with 20 entries.
 */
package com.app.tgtg.model.remote.item.requests

import kotlinx.serialization.Serializable

@Serializable
data class Paging(
    var offset: Int = 0,
    var size: Int = 20,
) {
}
