/*
 * Discover row for the not-live-here layout; its equals always returns false.
 */
package app.discover.rows

import com.app.tgtg.R

class NotLiveHereRow() : DiscoverRow() {
    override fun getLayoutFile(): Int = R.layout.discover_not_live_here_view

    override fun equals(other: Any?): Boolean = false
}
