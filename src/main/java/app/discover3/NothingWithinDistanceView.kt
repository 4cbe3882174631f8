/*
 * Discover row view shown when there are no results, with texts chosen by the row's withinDistance
 * flag. When the flag is set, the footer shows an HTML message containing the default maximum
 * distance, and the description shows the general text. Otherwise the footer is hidden and the
 * description shows the no-stores text. setDiscoverRow accepts only a NothingWithinDistanceRow.
 */
package app.discover3

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.discover.rows.DiscoverRow
import app.discover.rows.NothingWithinDistanceRow
import app.text.HtmlHelper
import app.util.DistanceFormatter
import com.app.tgtg.R

class NothingWithinDistanceView(context: Context) : DiscoverRowView(context, null, 0) {
    var row: DiscoverRow? = null

    init {
        inflate(context, R.layout.discover_nothing_within_distance_view, this)
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    public override fun setDiscoverRow(discoverRow: DiscoverRow) {
        row = discoverRow
        val withinDistance = (row as NothingWithinDistanceRow).withinDistance
        if (withinDistance) {
            val footer: TextView = findViewById(R.id.footer)
            // Both branches set the footer's visibility, so a view rebound from the other case
            // still shows the right state.
            footer.visibility = View.VISIBLE
            // The constant is picked by the unit system, and the label DistanceFormatter builds
            // from it fills the string's format argument.
            val km = DistanceFormatter.formatDistanceLabel(if (DistanceFormatter.isImperial()) DEFAULT_IMPERIAL_KM else DEFAULT_METRIC_KM)
            val html = resources.getString(R.string.discover_nothing_within_distance_magic_bags_within_max_distance, km)
            // The formatted string is treated as HTML and turned into styled text by HtmlHelper.
            footer.text = HtmlHelper.toSpanned(html)
            val description: TextView = findViewById(R.id.description)
            description.text = resources.getString(R.string.discover_nothing_within_distance_description)
        } else {
            // INVISIBLE rather than GONE, so the footer keeps its space in the layout.
            findViewById<TextView>(R.id.footer).visibility = View.INVISIBLE
            val description: TextView = findViewById(R.id.description)
            description.text = resources.getString(R.string.discover_nothing_within_distance_description_no_stores)
        }
    }

    companion object {
        const val DEFAULT_IMPERIAL_KM = 32.18
        const val DEFAULT_METRIC_KM = 30.0
    }
}
