/*
 * Supplies only a layout, so its view type in the feed is R.layout.discover_shareable_view.
 */
package app.discover.rows

import com.app.tgtg.R

/**
 * The meals-saved card; the user's numbers come from the user settings.
 */
class WelroVikRow : DiscoverRow() {
    override fun getLayoutFile(): Int = R.layout.discover_shareable_view
}
