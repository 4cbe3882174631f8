/*
 * Holds a Context, calls LocalDatabase.getInstance when created, and serves as receiver for
 * sendRefundChoice.
 */
package app.refund

import android.content.Context
import com.app.tgtg.gateway.local.LocalDatabase

class LocalDatabaseHolder(val context: Context) {
    init {
        LocalDatabase.getInstance(context)
    }
}
