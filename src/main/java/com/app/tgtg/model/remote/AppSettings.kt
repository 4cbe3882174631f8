package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class AppSettings(
    var countries: ArrayList<Country> = ArrayList(),
) {
}
