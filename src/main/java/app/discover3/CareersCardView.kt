package app.discover3

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.data.local.AppSettings2
import app.data.local.UserDataManager
import app.discover.rows.CareersRow
import app.discover.rows.DiscoverRow
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.util.setOnClick
import com.app.tgtg.R

/**
 * Discover careers card
 */
@SuppressLint("ViewConstructor")
class CareersCardView(
    context: Context,
    private val onCloseRequested: (DiscoverRow) -> Unit
) : DiscoverRowView(context) {

    var row: DiscoverRow? = null

    init {
        LinearLayout.inflate(context, R.layout.discover_careers, this)
        layoutParams = RecyclerView.LayoutParams(-1, -2)

    }

    override fun setDiscoverRow(discoverRow: DiscoverRow) {
        // Any other row type is ignored and leaves the card unbound, with row still null.
        if (discoverRow !is CareersRow) return

        this.row = discoverRow

        setOnClick(CareersCardClickListener(this))

        val closeBtn = findViewById<ImageView>(R.id.closeBtn)
        closeBtn.setOnClick {
            // Row is read when the click happens, so a later rebind with a new row dismisses that
            // new row.
            val row = this.row

            val appSettings = AppSettings2.usersettings.edit()
            // The key is built per user, so dismissing the card for one account does not hide it
            // for another.
            appSettings.putBoolean(UserDataManager.getCurrentUserId() + "_careersCardDismissed", true).apply()

            AnalyticsTracker.trackEventWithProperty(AnalyticsEvent.ACTION_DISCOVER_CARD_DISMISSED, "Type", "Careers")

            // Removal is only requested when a row is bound. The preference and analytics writes
            // above still happen without one.
            if (row != null) onCloseRequested(row)
        }
    }

}
