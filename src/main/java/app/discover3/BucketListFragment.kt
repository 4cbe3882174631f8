/*
 * Shows one item bucket of the discover feed as a horizontal list of cards under a title that
 * opens the whole bucket when tapped. setDiscoverRow fills the title and pushes the bucket's items
 * into the SearchAdapter, whose cards report taps through consumers built around this row. The
 * host wires up scrolling, a view pool and callbacks through the setters. setScrollListener must
 * be called before verticalPosition is set, or the saved horizontal position is not restored.
 * refreshPosition walks the visible cards and reports each one's impression with its position and
 * the bucket id.
 */
package app.discover3

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.util.setOnClick
import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBuckets
import com.app.tgtg.model.remote.discover.response.Bucket
import dagger.hilt.android.internal.managers.FragmentComponentManager
import discover.DiscoverState
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemBinder
import app.discover.carousel.CarouselItemView
import app.discover.carousel.SearchAdapter
import app.discover.rows.DiscoverBucket
import app.discover.rows.DiscoverRow
import app.locationpicker.EmailPromptTextChangedHandler
import app.tracking.ContextType
import app.tracking.ItemImpressionManager
import app.ui.actions.ActionConsumer
import com.adyen.checkout.card.AdapterScrollListener
import com.app.tgtg.R
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem
import com.app.tgtg.model.remote.discover.response.ItemBucket
import com.app.tgtg.model.remote.item.response.Item
import io.reactivex.functions.Consumer

/**
 * A discover row listing the items of one bucket side by side under the bucket's title.
 */
class BucketListFragment(context: Context) : DiscoverRowView(context) {
    @JvmField
    var itemBinder: ItemBinder<CarouselItemView, SearchAdapter>? = null
    @JvmField
    var itemCallback: Consumer<DiscoverItem>? = null
    @JvmField
    var adapter: SearchAdapter? = null
    /**
     * Receives the adapter only when a favourites bucket is bound; see setDiscoverRow.
     */
    private var favoriteAdapterConsumer: Consumer<SearchAdapter>? = null
    /**
     * Held so the verticalPosition setter can call restore; it stays null until setScrollListener
     * is called.
     */
    private var scrollListener: AdapterScrollListener? = null
    private val list: RecyclerView

    var row: DiscoverRow? = null
    /**
     * Only another name for row.
     */
    val bucket: DiscoverRow?
        get() = row

    /**
     * The row's index in the feed; a recycled row gets the horizontal position it had there.
     */
    var verticalPosition = 0
        set(value) {
            field = value
            // If no scroll listener has been set yet, nothing is restored.
            scrollListener?.restore(list, value)
        }

    init {
        inflate(context, R.layout.discover_bucket_list_view, this)
        // The row takes the full width and its height wraps the cards, since -1 and -2 are the
        // platform's MATCH_PARENT and WRAP_CONTENT.
        layoutParams = RecyclerView.LayoutParams(-1, -2)
        list = findViewById(R.id.bucketList)
        // Horizontal and not reversed, so the cards sit side by side in layout order.
        list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val searchAdapter = SearchAdapter()
        // Card taps and favourite taps from every card go to consumers that hold this row.
        searchAdapter.onItemClick = ActionConsumer(this, 6)
        searchAdapter.onFavoriteClick = EmailPromptTextChangedHandler(this, 9)
        // Also kept in the field, so setDiscoverRow, refresh and refreshPosition reach the same
        // adapter the list shows.
        adapter = searchAdapter
        list.adapter = searchAdapter
        // The inner list's scroll, child-attach and layout events go to helpers that are given
        // this row.
        list.addOnScrollListener(DiscoverScrollListener(this))
        list.addOnChildAttachStateChangeListener(AttachStateListener(context, this))
        list.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(list, this))
    }

    fun setScrollListener(listener: AdapterScrollListener) {
        scrollListener = listener
        // Adds the listener alongside the DiscoverScrollListener from init rather than replacing
        // it; calling this twice registers both listeners.
        list.addOnScrollListener(listener)
    }

    fun setViewPool(pool: RecyclerView.RecycledViewPool) {
        // Cards are then taken from, and returned to, the given pool instead of a pool private to
        // this list.
        list.setRecycledViewPool(pool)
    }

    fun setItemConsumer(binder: ItemBinder<CarouselItemView, SearchAdapter>?) {
        itemBinder = binder
    }

    fun setFavoriteClickConsumer(consumer: Consumer<DiscoverItem>?) {
        itemCallback = consumer
    }

    fun setFavoriteAdapterConsumer(consumer: Consumer<SearchAdapter>?) {
        favoriteAdapterConsumer = consumer
    }

    override fun setDiscoverRow(discoverRow: DiscoverRow) {
        row = discoverRow
        // A row that is not an ItemBucket is stored, but the title and cards stay as they were.
        val itemBucket = discoverRow as? ItemBucket ?: return
        val titleRes = DiscoverBucket.titleResFor(itemBucket.bucketId)
        val title = findViewById<TextView>(R.id.title)
        // A result of -1 means there is no title resource for the id, so the bucketId text itself
        // is shown.
        if (titleRes != -1) title.setText(titleRes) else title.text = itemBucket.bucketId
        // The listener captures this bucket and rebinding replaces it, so a recycled row always
        // opens its current bucket.
        title.setOnClick { openBucket(this, itemBucket, itemBucket.bucketId) }
        val searchAdapter = adapter ?: return
        // This is set before updateBucket, so the redraw that updateBucket triggers already knows
        // whether an empty list shows the empty-favourites card.
        searchAdapter.isFavorite = itemBucket.isFavorite
        searchAdapter.updateBucket(itemBucket.items, itemBucket.bucketId)
        // The favourites row hands its adapter on, so a changed favourites bucket can be shown in it.
        if (itemBucket.isFavorite) {
            favoriteAdapterConsumer?.accept(searchAdapter)
        }
    }

    fun refresh() {
        // Rebinds every card from the adapter's current list without changing the list.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Counts an impression for each item card that is now on screen.
     */
    fun refreshPosition() {
        val layoutManager = list.layoutManager as LinearLayoutManager
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        val items = adapter?.items ?: return
        // A result of -1 means no card is laid out, so nothing is reported.
        if (first == -1 || last == -1) return
        for (i in first..last) {
            // getOrNull skips positions past the list, such as the empty-favourites card at
            // position 0 when items is empty; entries that are not an Item are skipped too.
            val item = items.getOrNull(i) as? Item ?: continue
            ItemImpressionManager.getInstance(context).checkViewForImpression(
                item, layoutManager.findViewByPosition(i), ContextType.DISCOVER, i, items.size, (row as? ItemBucket)?.bucketId
            )
        }
    }

    companion object {
        /** Shows all of a bucket on its own screen, which reads the bucket from DiscoverState. */
        fun openBucket(row: DiscoverRowView, bucket: Bucket, bucketId: String) {
            // These are written before the screen starts so they are in place when it reads them;
            // the intent carries only the id.
            DiscoverState.bucket = bucket
            DiscoverState.label = bucketId
            // The cast fails if findActivity yields anything other than an Activity.
            val activity = FragmentComponentManager.findActivity(row.context) as Activity
            // The screen is started for a result, so its answer comes back to this activity's
            // onActivityResult under request code 656.
            activity.startActivityForResult(Intent(activity, BrowseBuckets::class.java).putExtra("bucket_id", bucketId), 656)
        }

        const val DEFAULT_VALUE = 0
        const val DEFAULT_ITEM = 0
    }
}
