/*
 * Discover row for the almost-sold-out layout; its equals always returns false.
 */
package app.discover.rows

import com.app.tgtg.R

class AlmostSoldOutRow(val soldOut: Boolean) : DiscoverRow() {
    override fun getLayoutFile(): Int = R.layout.discover_almost_sold_out_view

    override fun equals(other: Any?): Boolean = false
}
