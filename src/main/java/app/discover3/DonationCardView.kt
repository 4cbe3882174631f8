/*
 * Discover card for a donation row: it inflates its layout into itself and fills it only when a
 * DonationRow is bound.
 */
package app.discover3

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.discover.rows.DiscoverRow
import app.discover.rows.DonationRow
import app.util.setOnClick
import com.app.tgtg.R
import com.app.tgtg.activities.donations.DonationActivity

class DonationCardView(context: Context) : DiscoverRowView(context) {
    init {
        inflate(context, R.layout.discover_donation_view, this)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the card spans the list width and takes
        // its content's height.
        layoutParams = RecyclerView.LayoutParams(-1, -2)
    }

    // The card names the feed's donation and opens its donation screen with that item.
    override fun setDiscoverRow(discoverRow: DiscoverRow) {
        // Another row type returns here, so a recycled card keeps its earlier texts and click
        // action.
        if (discoverRow !is DonationRow) return
        findViewById<TextView>(R.id.donationTitle).text = discoverRow.item.store.storeNameAndBranch
        findViewById<TextView>(R.id.localDescription).text = discoverRow.item.information.description
        setOnClick { context.startActivity(Intent(context, DonationActivity::class.java).putExtra("donation", discoverRow.item)) }
    }
}
