/*
 * Results an order abort can report, matched on the wire by constant name.
 */
package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

@Serializable
enum class AbortState {
    SUCCESS,
    ALREADY_ABORTED,
    ABORT_DEADLINE_EXCEEDED
}
