/*
 * Process-wide holder of discover values: the current entry user and bucket, both null until set,
 * a label that starts empty, and a value provider.
 */
package discover

import com.app.tgtg.model.local.EntryUser
import com.app.tgtg.model.remote.discover.response.Bucket
import app.flags.FlagSource
import app.measurement.ConfigKey
import app.measurement.ConfigKeys
import app.measurement.ValueSupplier

object DiscoverState {

    /**
     * Shared mutable state; every reader sees the last value written by any screen.
     */
    var entryUser: EntryUser? = null

    var bucket: Bucket? = null

    var label: String = ""

    /**
     * The provider body reads the long flag each time the provider is invoked.
     */
    val provider: ValueSupplier = ValueSupplier {
        val flag: ConfigKey<Long> = ConfigKeys.longKey
        // Each call fetches the supplier from FlagSource.INSTANCE anew and returns its value().
        FlagSource.INSTANCE.supplier.get().value()
    }
}
