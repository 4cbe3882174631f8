/*
 * Trivia card. The close button runs a removal runnable that other code sets. Binding a TriviaRow
 * shows its title and makes a tap on the card open the trivia screen with the trivia in the
 * "TRIVIA" extra.
 */
package app.discover3

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.discover.rows.DiscoverRow
import app.discover.rows.TriviaRow
import app.util.setOnClick
import com.app.tgtg.R
import com.app.tgtg.activities.trivia.TriviaActivity

/**
 * Discover trivia card: shows the trivia's title and opens it on the trivia screen.
 */
class TriviaCardView(context: Context) : DiscoverRowView(context) {
    var selfRemovalRunnable: Runnable? = null
    private var row: TriviaRow? = null

    /**
     * Throws until a TriviaRow has been bound.
     */
    val bucket: DiscoverRow
        get() = row!!

    init {
        LinearLayout.inflate(context, R.layout.discover_trivia, this)
        layoutParams = RecyclerView.LayoutParams(-1, -2)
        // Read at click time, so a runnable set after construction still applies; with none set,
        // the button does nothing.
        findViewById<ImageView>(R.id.closeBtn).setOnClick { selfRemovalRunnable?.run() }
    }

    override fun setDiscoverRow(discoverRow: DiscoverRow) {
        if (discoverRow !is TriviaRow) return
        row = discoverRow
        findViewById<TextView>(R.id.title).setText(discoverRow.trivia.title)
        setOnClick {
            context.startActivity(Intent(context, TriviaActivity::class.java).putExtra("TRIVIA", discoverRow.trivia))
        }
    }
}
