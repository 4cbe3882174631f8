/*
 * Horizontal, page-snapping carousel of discover rows, with a row of page-indicator dots.
 * setDiscoverRow copies a CarouselRow's child rows into the adapter and draws the dots at page 0.
 * After that, every scroll state change redraws the dots for the first fully visible page. While
 * the companion's shared autoScrollEnabled flag is on, each dot redraw for two or more items posts
 * a DotsAutoAdvance action 3000 ms out. onPageLoaded either runs the owner's self-removal runnable
 * when the adapter is empty, or schedules a refresh of dots and padding.
 */
package app.discover3

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browse.list2.DotsAutoAdvance
import app.discover.carousel.StoreCarouselAdapter
import app.discover.rows.CarouselRow
import app.discover.rows.DiscoverRow
import app.itemview.DelayedCallback
import app.itemview.RefreshCarouselAction
import app.util.DimensionUtils
import com.app.tgtg.R
import com.app.tgtg.customview.SpeedyLinearLayoutManager
import kotlin.math.abs

/**
 * Discover carousel view
 * Shows a carousel of discover rows with page indicator dots
 */
@Suppress("unused")
class DiscoverCarouselView @SuppressLint("ClickableViewAccessibility") constructor(
    context: Context
) : DiscoverRowView(context) {

    private var currentRow: DiscoverRow? = null
    /**
     * Throws if read before setDiscoverRow has stored a CarouselRow.
     */
    val bucket: DiscoverRow
        get() = currentRow!!
    /**
     * Copy of the bound row's children; the adapter keeps its own list in adapter.items.
     */
    var items = arrayListOf<DiscoverRow>()
    /**
     * Supplied by the owner through setSelfRemovalRunnable and run by onPageLoaded once the
     * adapter has no items.
     */
    private var selfRemovalRunnable: Runnable? = null
    var dots: ArrayList<TextView>? = null

    private val layoutManager: RecyclerView.LayoutManager = SpeedyLinearLayoutManager(context)
    val adapter: StoreCarouselAdapter = StoreCarouselAdapter()
    /**
     * The Handler is created on first use, by updateDots or onPageLoaded. Its no-argument
     * constructor binds it to the looper of the thread that creates it.
     */
    private val nextPageHandlerLazy = lazy { Handler() }
    private val nextPageHandler: Handler by nextPageHandlerLazy

    /**
     * FlingDismissListener only ever clears the shared autoScrollEnabled flag and never consumes
     * the event.
     */
    var gestureDetector = GestureDetector(context, FlingDismissListener())
    val touchListener: View.OnTouchListener = CarouselTouchListener(this)

    init {
        LinearLayout.inflate(context, R.layout.discover_carousel, this)
        layoutParams = RecyclerView.LayoutParams(-1, -2)

        (layoutManager as LinearLayoutManager).orientation = RecyclerView.HORIZONTAL

        findViewById<RecyclerView>(R.id.carouselList).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.carouselList).adapter = adapter

        // PagerSnapHelper settles each fling or drag on a single item, so the first completely
        // visible position is the page on screen.
        androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(
            findViewById<RecyclerView>(R.id.carouselList)
        )

        findViewById<RecyclerView>(R.id.carouselList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // findFirstCompletelyVisibleItemPosition returns -1 while no item is fully
                // visible, so dots are redrawn only for a settled page, and only when there are at
                // least two items.
                if (adapter.items.size > 1 && (layoutManager as SpeedyLinearLayoutManager).findFirstCompletelyVisibleItemPosition() >= 0) {
                    updateDots((layoutManager as SpeedyLinearLayoutManager).findFirstCompletelyVisibleItemPosition())
                }
            }
        })

        findViewById<RecyclerView>(R.id.carouselList).setOnTouchListener(this.touchListener)

    }


    /**
     * Side padding is 24dp when there are several items and 8dp for a single item. Called on bind
     * and again on every refresh.
     */
    private fun setCarouselPadding(hasMultipleItems: Boolean) {

        if (hasMultipleItems) {
            findViewById<RecyclerView>(R.id.carouselList).setPadding(
                /* left = */ DimensionUtils.dp(24),
                /* top = */ 0,
                /* right = */ DimensionUtils.dp(24),
                /* bottom = */ 0
            )
        } else {
            findViewById<RecyclerView>(R.id.carouselList).setPadding(
                /* left = */ DimensionUtils.dp(8),
                /* top = */ 0,
                /* right = */ DimensionUtils.dp(8),
                /* bottom = */ 0
            )
        }
    }

    /**
     * Rebuilds all dots from scratch as 7dp squares with 9dp side margins; the dot at pageIndex is
     * filled and the rest are empty. A negative index or fewer than two items leaves the row
     * empty. Example: 3 items and pageIndex 1 give empty, filled, empty.
     */
    fun updateDots(pageIndex: Int) {
        this.dots = ArrayList()
        val layoutDots = findViewById<LinearLayout>(R.id.layoutDots)
        layoutDots.removeAllViews()
        val pos = pageIndex
        if (pos >= 0 && adapter.items.size > 1) {
            val numDots = adapter.items.size
            if (numDots > 0) {
                (0 until numDots).forEach { i ->
                    val dot = TextView(context)
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.setMargins(
                        DimensionUtils.dp(9),
                        0,
                        DimensionUtils.dp(9),
                        0
                    )
                    params.height = DimensionUtils.dp(7)
                    params.width = DimensionUtils.dp(7)
                    dot.layoutParams = params
                    val backgroundId =
                        if (i == pos) R.drawable.discover_carousel_filled_dot_background else R.drawable.discover_carousel_empty_dot_background
                    dot.background = context.getDrawable(backgroundId)
                    layoutDots.addView(dot)

                    // Setup auto-advance
                    if (autoScrollEnabled) {
                        // This runs inside the dot loop, so each pass cancels everything pending
                        // on the handler. Only one DotsAutoAdvance for pos is left queued.
                        this.nextPageHandler.removeCallbacksAndMessages(null)
                        val nextPageAction: Runnable = DotsAutoAdvance(pos, this, 2)
                        this.nextPageHandler.postDelayed(nextPageAction, 3000)
                    }
                }
            }
        }
    }

    /**
     * onFling always returns false, so the detector never reports the fling as consumed.
     */
    class FlingDismissListener : GestureDetector.SimpleOnGestureListener() {
        private val MIN_DISTANCE = 300
        private val MIN_VELOCITY = 300

        override fun onFling(
            arg0: MotionEvent?, arg1: MotionEvent?,
            arg2: Float, arg3: Float,
        ): Boolean {

            if (autoScrollEnabled && arg1 != null) {
                try {
                    // arg1 is the end event and arg2 the horizontal velocity; both limits are 300.
                    // Example: ending at x = 450 with velocity -800 clears the flag, which stops
                    // auto-advance for every carousel because the flag lives in the companion.
                    if (abs(arg1.x) > this.MIN_DISTANCE &&
                        abs(arg2) > this.MIN_VELOCITY
                    ) {
                        autoScrollEnabled = false
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return false
        }

    }

    /**
     * Binding replaces all adapter content and resets the dots to page 0.
     */
    override fun setDiscoverRow(discoverRow: DiscoverRow) {
        if (discoverRow !is CarouselRow) return

        this.currentRow = discoverRow

        this.items = ArrayList()
        this.items.addAll(discoverRow.rows)

        setCarouselPadding(this.items.size > 1)

        adapter.items.clear()
        adapter.items.addAll(this.items)
        adapter.notifyDataSetChanged()
        // A new DelayedCallback is installed on every bind, replacing any earlier one.
        adapter.onRowRemoved = DelayedCallback(this, 4)

        updateDots(0)
    }

    fun setSelfRemovalRunnable(removeSelfFromParent: Runnable) {
        selfRemovalRunnable = removeSelfFromParent
    }

    companion object {
        /**
         * Shared by all instances; once cleared, no carousel schedules auto-advance until
         * something sets it to true again.
         */
        @JvmField
        var autoScrollEnabled: Boolean = true

        @JvmStatic
        fun onPageLoaded(carousel: DiscoverCarouselView, noRows: Boolean?) {
            // With an empty adapter, pending auto-advance is cancelled and the owner is asked to
            // remove this view, if a runnable was set.
            if (carousel.adapter.items.isEmpty()) {
                carousel.nextPageHandler.removeCallbacksAndMessages(null)
                carousel.selfRemovalRunnable?.run()
                return
            }

            // Otherwise the refresh runs after 100 ms on a new Handler bound to the calling
            // thread's looper.
            Handler().postDelayed(RefreshCarouselAction(carousel, 4), 100)
        }

        @JvmStatic
        fun refreshCarousel(carousel: DiscoverCarouselView) {
            // This can pass -1 mid-scroll, in which case updateDots clears the dots and draws
            // none.
            carousel.updateDots((carousel.layoutManager as SpeedyLinearLayoutManager).findFirstCompletelyVisibleItemPosition())
            carousel.setCarouselPadding(carousel.adapter.items.size > 1)
        }
    }
}
