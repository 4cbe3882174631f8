/*
 * A process-wide singleton whose two fields callers read and replace; both are lost only when the
 * process ends.
 */
package app.data.local

import com.app.tgtg.model.remote.StoreLocationListResult

/**
 * The store locations shown on the picker map, kept for the process with the time of the last
 * request (0 when none was made).
 */
object StoreCache {
    var storeList: StoreLocationListResult? = null
    var timestamp: Long = 0L
}
