/*
 * Discover row for the we-care layout whose getTitle returns -1.
 */
package app.discover.rows

import com.app.tgtg.R

class WeCareRow : DiscoverRow() {
    override fun getTitle(): Int = -1

    override fun getLayoutFile(): Int = R.layout.discover_wecare_view
}
