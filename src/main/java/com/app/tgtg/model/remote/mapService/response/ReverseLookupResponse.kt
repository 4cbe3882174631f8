/*
 * Serializable response holding one optional name; a missing name decodes as null.
 */
package com.app.tgtg.model.remote.mapService.response

import kotlinx.serialization.Serializable

@Serializable
data class ReverseLookupResponse(
    var name: String? = null,
)
