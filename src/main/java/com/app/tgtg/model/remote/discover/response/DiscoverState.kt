/*
 * Discover screen states, each with the name used for tracking. They are serialized by constant
 * name, not by trackingName.
 */
package com.app.tgtg.model.remote.discover.response

import kotlinx.serialization.Serializable

@Serializable
enum class DiscoverState(val trackingName: String) {
    DEFAULT("Default"),
    NOT_LIVE_HERE("NotLiveHere"),
    NOTHING_WITHIN_DISTANCE("NothingWithinDistance")
}
