/*
 * Discover card for the no-recommendation layout. It stores any bound row whatever its type, and
 * it holds a runnable that other code sets.
 */
package app.discover3

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.discover.rows.DiscoverRow
import com.app.tgtg.R

class NoRecommendationView(context: Context) : DiscoverRowView(context) {
    private var row: DiscoverRow? = null
    private var selfRemovalRunnable: Runnable? = null

    /**
     * Throws until setDiscoverRow has run once.
     */
    val bucket: DiscoverRow
        get() = row!!

    init {
        inflate(context, R.layout.discover_no_recommendation, this)
        layoutParams = RecyclerView.LayoutParams(-1, -2)
    }

    override fun setDiscoverRow(discoverRow: DiscoverRow) {
        row = discoverRow
    }

    fun setSelfRemovalRunnable(removeSelfFromParent: Runnable) {
        selfRemovalRunnable = removeSelfFromParent
    }
}
