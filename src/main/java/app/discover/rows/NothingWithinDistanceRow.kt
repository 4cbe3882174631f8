/*
 * Discover row for the nothing-within-distance layout, holding a withinDistance flag.
 */
package app.discover.rows

import com.app.tgtg.R

class NothingWithinDistanceRow(val withinDistance: Boolean) : DiscoverRow() {
    override fun getLayoutFile(): Int = R.layout.discover_nothing_within_distance_view
}
