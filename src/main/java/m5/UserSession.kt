/*
 * Holds the current user's id, read from UserDataManager when an instance is built, plus a feed
 * reference; INSTANCE is built once on first companion access.
 */
package m5

import app.discover.rows.DiscoverFeed
import app.data.local.UserDataManager
import java.util.concurrent.TimeUnit

class UserSession {
    var userId: String? = null
    var store: DiscoverFeed? = null

    init {
        userId = UserDataManager.getUser().userId
    }

    companion object {
        @JvmField
        val EMPTY: UserSession? = null

        @JvmField
        val INSTANCE = UserSession()
        /**
         * Ten minutes, 600000 ms.
         */
        val TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(10)
        @JvmField
        var lastUpdated: Long = 0
    }
}
