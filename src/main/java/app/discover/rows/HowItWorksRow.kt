/*
 * Discover row for the how-it-works layout, holding expanded and compact flags.
 */
package app.discover.rows

import com.app.tgtg.R

class HowItWorksRow(val expanded: Boolean, val compact: Boolean) : DiscoverRow() {
    override fun getLayoutFile(): Int = R.layout.discover_how_does_it_work
}
