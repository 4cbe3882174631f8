/*
 * Discover row for the carousel layout, holding nested rows, empty by default.
 */
package app.discover.rows

import com.app.tgtg.R

class CarouselRow(val rows: ArrayList<DiscoverRow> = arrayListOf()) : DiscoverRow() {
    override fun getLayoutFile(): Int = R.layout.discover_carousel
}
