/*
 * A vertical RecyclerView wired for paged item lists. It uses a FastItemAdapter with a footer
 * adapter attached at order 1 and stable ids. A shared click handler receives item clicks, and a
 * LoadMoreScrollListener holds the page counter. The custom LinearLayoutManager reports
 * impressions once, after the first layout that shows rows, by calling trackVisibleImpressions.
 * That call does nothing unless impressionContextType is set. resetList scrolls to the top,
 * empties both adapters and sets the page count back to 1.
 */
package com.app.tgtg.activities.main.fragments.favorites

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browse.list.BrowseListItem
import com.app.tgtg.model.remote.item.response.Item
import favorites.ui.ItemClickHandler
import favorites.ui.LoadMoreScrollListener
import app.tracking.ContextType
import app.tracking.ItemImpressionManager
import com.mikepenz.fastadapter.items.AbstractItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener

class ItemListView(
    context: Context, attributeSet: AttributeSet?,
) :
    RecyclerView(context, attributeSet, 0) {
    var fastAdapter: FastItemAdapter<AbstractItem<*, *>> = FastItemAdapter()
    var impressionsEnabled = false
    /**
     * Becomes false after the first impression pass and is never set back in this class, not even
     * by resetList.
     */
    private var needsImpressionCheck: Boolean = true
    /**
     * While null, trackVisibleImpressions returns without reporting anything.
     */
    var impressionContextType: ContextType? = null

    var onItemClick: ((Item?) -> Unit)? = null
    var onLoadMore: ((Int) -> Unit)? = null

    var loadMoreAdapter: EndlessRecyclerOnScrollListener? = null
    lateinit var footerAdapter: ItemAdapter<AbstractItem<*, *>>

    /**
     * Null when no load-more listener is attached; otherwise the listener's own page counter.
     */
    val currentPage: Int?
        get() = if (loadMoreAdapter != null) loadMoreAdapter!!.currentPage else null

    val itemCount: Int
        get() = fastAdapter.itemCount

    init {
        (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        // Orientation 1 is vertical, and the layout is not reversed.
        layoutManager = object : LinearLayoutManager(getContext(), 1, false) {
            override fun onLayoutCompleted(state: RecyclerView.State) {
                super.onLayoutCompleted(state)
                // Impressions are tracked only once, after the first layout that shows items
                if (!needsImpressionCheck) return
                // Passes once at least one position is visible: with first 0 and last 3 that is 4
                // rows. An empty list reports -1, so the check stays pending until items arrive.
                if (findLastVisibleItemPosition() >= 0 && (findLastVisibleItemPosition() - findFirstVisibleItemPosition()) + 1 > 0) {
                    needsImpressionCheck = false
                    trackVisibleImpressions(this@ItemListView)
                }
            }

            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so rows fill the width and take
                // their content's height.
                return RecyclerView.LayoutParams(-1, -2)
            }
        }

        footerAdapter = ItemAdapter()
        // Order 1 puts the footer adapter after the main item adapter, so its rows always come
        // after the items.
        fastAdapter.addAdapter(1, footerAdapter)
        fastAdapter.setHasStableIds(true)

        // The listener gets the same footer adapter that is cleared in resetList.
        loadMoreAdapter = LoadMoreScrollListener(this, footerAdapter)
        val clickHandler = ItemClickHandler(this)
        // The lambda returns false, so the click is not reported as consumed.
        fastAdapter.withOnClickListener { v, a, item, pos -> clickHandler(v, a, item, pos); false }

        addOnScrollListener(loadMoreAdapter!!)

        layoutManager = layoutManager
        adapter = fastAdapter
    }

    fun resetList() {
        scrollToPosition(0)
        footerAdapter.clear()
        fastAdapter.itemAdapter.clear()
        // Restarts the listener's page counter at 1 so paging starts over on the emptied list.
        if (loadMoreAdapter != null) loadMoreAdapter!!.resetPageCount(1)
    }


    companion object {
        /**
         * Walks every visible position from first to last. It reports each BrowseListItem that has
         * a non-null item and an attached view, passing its position, a duration of 0 and the
         * context type.
         */
        fun trackVisibleImpressions(view: ItemListView) {
            if (view.impressionContextType == null) return
            val lm = view.layoutManager as LinearLayoutManager
            val first = lm.findFirstVisibleItemPosition()
            val last = lm.findLastVisibleItemPosition()
            // A -1 from either bound means nothing is laid out.
            if (first == -1 || last == -1 || first > last) return

            var i = first
            while (i <= last) {
                val item = view.fastAdapter.getItem(i)
                val holder = lm.findViewByPosition(i)
                val dur = 0
                // Rows that are not BrowseListItem, such as footer rows, are skipped, and so are
                // positions without a view.
                if (holder != null && item is BrowseListItem) {
                    if (item.item != null) {
                        val impressionManager = ItemImpressionManager.getInstance(view.context)
                        val x = item.item
                        val y = view.impressionContextType!!

                        impressionManager.checkViewForImpression(x, holder, y, dur, i, null)
                    }
                }
                if (i == last) break
                i++
            }
        }
    }
}
