package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class Country(
    var iso: String? = null,
    var name: String? = null,
) {
}
