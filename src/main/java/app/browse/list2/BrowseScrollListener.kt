/*
 * Connects endless scrolling to the list fragment. Scroll events rebind impressions on the
 * fragment, and each page request records the page on the fragment, posts a DotsAutoAdvance
 * runnable and asks the shared view model for that page.
 */
package app.browse.list2

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import app.data.local.AppSettings2
import app.util.DistanceFormatter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.items.AbstractItem
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener

class BrowseScrollListener(
    private val listFragment: BrowseListFragment,
    footerAdapter: ItemAdapter<AbstractItem<*, *>>
) : EndlessRecyclerOnScrollListener(footerAdapter) {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Small moves are ignored: dy of 12 or -15 rebinds impressions, while dy of 5 or -10 does
        // not.
        if (dy < -10 || dy > 10)
            listFragment.bindVisibleItems()
    }

    override fun onLoadMore(page: Int) {
        listFragment.currentPage = page
        val runnable = DotsAutoAdvance(listFragment, page)
        // Handler() takes the calling thread's looper, so the runnable runs after this callback
        // returns.
        val handler = Handler()
        handler.post(runnable)
        val viewModel = listFragment.parentViewModel

        var distance =
            AppSettings2.getRadius()
        // A stored radius of 0.0 falls back to 8.045 when distances use miles, otherwise 10.0.
        if (distance == 0.0) distance = if (DistanceFormatter.usesMiles()) 8.045 else 10.0

        viewModel.fetchListItems(
            page,
            distance
        )
    }


}
