/*
 * Endless-scroll listener for the favorites list: clear vertical scrolls trigger impression
 * tracking, and reaching the end posts a ListRefreshRunnable for that page to the current thread's
 * looper, then calls the load-more callback.
 */
package favorites.ui

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.activities.main.fragments.favorites.ItemListView
import com.mikepenz.fastadapter.items.AbstractItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener

internal class LoadMoreScrollListener(
    private val listView: ItemListView, adapter: ItemAdapter<AbstractItem<*, *>>

) : EndlessRecyclerOnScrollListener(adapter) {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Scrolls of 10 px or less either way are skipped, e.g. dy = 8 does not track while dy =
        // -12 does.
        if (dy < -10 || dy > 10) {
            ItemListView.trackVisibleImpressions(listView)
        }
    }
    override fun onLoadMore(page: Int) {
        Handler().post(ListRefreshRunnable(listView, page, 0))

        listView.onLoadMore?.invoke(page)
    }
}
