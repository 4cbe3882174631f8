/*
 * Discover row for the donation layout, carrying an item and a highlight flag; its title is -1.
 */
package app.discover.rows

import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item

class DonationRow(var item: Item, val highlighted: Boolean): DiscoverRow() {
    override fun getTitle(): Int = -1

    override fun getLayoutFile(): Int {
        return R.layout.discover_donation_view
    }
}
