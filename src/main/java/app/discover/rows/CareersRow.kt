/*
 * Discover row that supplies the careers layout as its layout file.
 */
package app.discover.rows

import com.app.tgtg.R

class CareersRow(firstFlag: Boolean, secondFlag: Boolean) : DiscoverRow() {
    override fun getLayoutFile(): Int = R.layout.discover_careers
}
