/*
 * Discover row for the location layout whose getTitle returns -1.
 */
package app.discover.rows

import com.app.tgtg.R

class LocationRow() : DiscoverRow() {
    override fun getTitle(): Int = -1

    override fun getLayoutFile(): Int = R.layout.discover_location_view
}
