/*
 * Discover row for the rating layout that holds the Order it was built with.
 */
package app.discover.rows

import com.app.tgtg.R
import com.app.tgtg.model.remote.Order

class RatingRow(val order: Order) : DiscoverRow() {

    override fun getLayoutFile(): Int = R.layout.discover_rating
}
