/*
 * Holds the list of servers; entries is null when the key is absent.
 */
package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class EnvironmentListResult(
    var entries: List<Server>? = null,
) {
}
