package discover

import com.app.tgtg.model.local.EntryUser
import com.app.tgtg.model.remote.discover.response.Bucket
import nd.jb
import app.measurement.q0
import app.measurement.r0
import app.measurement.t0

object DiscoverState {

    /**
     * Shared mutable state; every reader sees the last value written by any screen.
     */
    var entryUser: EntryUser? = null

    var bucket: Bucket? = null

    var label: String? = null

    /**
     * The provider body reads t0.b and jb.b each time the provider is invoked.
     */
    val provider: q0 = q0 {
        val flag: r0<Long> = t0.b
        jb.b.v().w()
    }
}
