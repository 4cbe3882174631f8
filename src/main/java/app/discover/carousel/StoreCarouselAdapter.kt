/*
 * RecyclerView adapter for discover rows, in which each row's layout resource id doubles as its
 * view type. onCreateViewHolder maps the three known layouts to card views and gives the careers
 * card a RowRemovedHandler on this adapter. onBindViewHolder hands each row to its view.
 */
package app.discover.carousel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.DeferredBitmapTask
import app.discover.rows.DiscoverRow
import app.discover3.CareersCardView
import app.discover3.DiscoverRowView
import app.discover3.IxneLorCardView
import app.discover3.TriviaCardView
import app.tasks3.DispatchRunnable
import com.app.tgtg.R

/*
    Handles showing discover rows in the carousel.
 */
class StoreCarouselAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items: ArrayList<DiscoverRow> = ArrayList()
    /**
     * Called by RowRemovedHandler after each removal attempt.
     */
    var onRowRemoved: io.reactivex.functions.Consumer<in Boolean>? = null

    /**
     * Matches by runtime class rather than equality, so it returns the first row of the same type,
     * or -1 if there is none.
     */
    fun indexOfRow(discoverRow: DiscoverRow) : Int {
        (0 until items.size).forEach {
            val row = items[it]
            if (row.javaClass == discoverRow.javaClass) return it
        }
        return -1
    }


    override fun getItemCount(): Int {
        return items.size
    }

    inner class RowViewHolder(val row: DiscoverRowView) : RecyclerView.ViewHolder(row)

    /**
     * The layout id must be one of the three handled in onCreateViewHolder; any other value throws
     * there.
     */
    override fun getItemViewType(position: Int) : Int {
        return items[position].getLayoutFile()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RowViewHolder).row.setDiscoverRow(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val context = parent.context
        val view: DiscoverRowView = when(viewType) {
            R.layout.discover_careers -> {
                CareersCardView(context, RowRemovedHandler(this))
            }
            R.layout.discover_how_does_it_work -> {
                // The other two cards each receive a self-removal runnable built from the card,
                // this adapter and 2.
                IxneLorCardView(context).also {
                    it.selfRemovalRunnable = DeferredBitmapTask(it, this, 2)
                }
            }
            R.layout.discover_trivia -> {
                TriviaCardView(context).also {
                    it.selfRemovalRunnable = DispatchRunnable(it, this, 2)
                }
            }
            else -> {
                throw IllegalStateException("Unexpected value: $viewType")
            }
        }
        return RowViewHolder(view)
    }
}
