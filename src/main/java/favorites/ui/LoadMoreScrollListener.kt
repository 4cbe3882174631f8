package favorites.ui

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.activities.main.fragments.favorites.ItemListView

internal class LoadMoreScrollListener(
    private val listView: ItemListView, adapter: rj.a<tj.a<*, *>>

) : yj.a(adapter) {

    override fun b(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.b(recyclerView, dx, dy)

        // Movements of 10 pixels or less either way do not count as a scroll for impressions.
        if (dy < -10 || dy > 10) {
            ItemListView.trackVisibleImpressions(listView)
        }
    }
    override fun e(page: Int) {
        // Posted so the scroll adjustment runs after the current layout work finishes.
        Handler().post(ListRefreshRunnable(listView, page, 0))

        listView.onLoadMore?.invoke(page)
    }
}
