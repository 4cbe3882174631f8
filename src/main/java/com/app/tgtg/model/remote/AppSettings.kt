/*
 * Wraps the country list from the server.
 */
package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class AppSettings(
    var countries: ArrayList<Country> = ArrayList(),
) {
    /**
     * Builds a new sorted list on every read, so editing it leaves countries unchanged; null names
     * sort first.
     */
    val sortedCountries: ArrayList<Country> get() = ArrayList(countries.sortedBy { it.name })

    fun isEmpty(): Boolean = countries.isEmpty()
}
