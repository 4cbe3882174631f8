/*
 * Shows the contents of one discover bucket as a vertical list: onCreate reads the bucket id from
 * the intent, takes the matching bucket's items or stores from DiscoverState, and builds the
 * adapter rows with a header card and, for item buckets, a favourite tip card. Clicks open the
 * item screen or a store preview sheet, and a successful result from the recommendation screen is
 * passed back to the caller. Impressions are reported through trackVisibleItems, which runs on the
 * first completed layout, on larger scrolls and on resume. The canTriggerLoad flag is shared
 * between the layout manager and onResume so that the first-layout pass runs once per arming.
 */
package com.app.tgtg.activities.tabdiscover.browsebuckets

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browse.list.BrowseListItem
import app.discover.rows.DiscoverBucket
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.recommendation.RecommendationActivity
import com.app.tgtg.customview.MessageBarView
import com.app.tgtg.customview.RecommendationEmptyCard
import com.app.tgtg.customview.TGTGLoadingView
import com.app.tgtg.model.remote.discover.response.Bucket
import com.app.tgtg.model.remote.discover.response.ItemBucket
import com.app.tgtg.model.remote.discover.response.ItemSupermarketBucket
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.response.Item
import com.google.android.material.appbar.AppBarLayout
import discover.BucketCardItem
import discover.DiscoverState
import discover.FavoriteAddedHandler
import discover.RecommendationCardItem
import discover.StoreItem
import app.filter.ui.FilterObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.store.view.StorePreviewBottomSheet
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.tracking.ContextType
import app.tracking.ItemImpressionManager as ImpressionTracker
import app.ui.BaseActivity
import app.util.DimensionUtils
import app.util.setOnClick
import com.mikepenz.fastadapter.items.AbstractItem
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter

class BrowseBuckets : BaseActivity() {
    /**
     * Filled in onCreate from the shared DiscoverState bucket; only one of items and stores is
     * set, depending on whether the id equals "Supermarket".
     */
    var items: ArrayList<Item>? = null
    var stores: ArrayList<StoreInformation>? = null
    var messageBar: MessageBarView? = null
    /**
     * Replaced in onCreate by the "bucket_id" intent extra, so it can become null when the extra
     * is absent.
     */
    var bucketId: String? = ""
    val adapter: FastItemAdapter<AbstractItem<*, *>> = FastItemAdapter()
    /**
     * Set to false after the first layout that has a visible row triggers tracking, and set back
     * to true by onResume only when no row is visible yet.
     */
    var canTriggerLoad = true

    @Override
    protected override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 656 is the request code used when the empty recommendation card opens
        // RecommendationActivity; an OK result with data is passed to this screen's caller, and
        // then this screen closes.
        if (requestCode == 656 && resultCode == Activity.RESULT_OK && intent != null) {
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    @Override
    public override fun onBackPressed() {
        super.onBackPressed()
        // The slide animation is set after super.onBackPressed() and before finish, so leaving
        // this screen slides left to right, the reverse of the transitions used when opening the
        // item or recommendation screens.
        overridePendingTransition(
            R.anim.slide_in_from_left_to_right,
            R.anim.slide_out_from_left_to_right
        )
        finish()
    }

    @Override
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val window = window
        DimensionUtils.applyWindowColor(window, this, R.color.background_beige)

        setContentView(R.layout.discover_browse_buckets)
        // A missing extra leaves bucketId null, which skips the lookup below and leads to the
        // error toast.
        bucketId = getIntent().getStringExtra("bucket_id")

        var bucketList: List<*>? = null

        if (bucketId != null) {
            val bid = bucketId!!
            AnalyticsTracker.trackEventWithProperty(
                AnalyticsEvent.SCREEN_DISCOVER_BUCKET,
                "Type", bid
            )

            if (bid == "Supermarket") {
                // The shared bucket is used only when DiscoverState.label contains this id;
                // otherwise the lookup yields null.
                val bucket: Bucket? =
                    if (DiscoverState.label.contains(bid)) DiscoverState.bucket else null
                // Both casts are safe casts, so a bucket of another type or a stores list that is
                // not an ArrayList leaves stores null instead of throwing.
                stores = (bucket as? ItemSupermarketBucket)?.stores as? ArrayList<StoreInformation>
                bucketList = stores
            } else {
                val bucket: Bucket? =
                    if (DiscoverState.label.contains(bid)) DiscoverState.bucket else null
                items = (bucket as? ItemBucket)?.items as? ArrayList<Item>
                bucketList = items
            }
        }

        val retrievedBucketData = bucketList

        // Null here means no id, a label mismatch or a wrong bucket type; the screen shows a toast
        // and closes, and the return keeps the rest of the setup from running.
        if (retrievedBucketData == null) {
            Toast.makeText(
                this,
                getString(R.string.generic_err_undefined_error),
                Toast.LENGTH_SHORT
            ).show()
            onBackPressed()
            return
        }

        findViewById<ImageButton>(R.id.ivToolbarBack).setOnClick {
            onBackPressed()
        }

        // bucketId cannot be null here, because a null id leaves bucketList null and returns
        // above.
        val titleRes = DiscoverBucket.titleResFor(bucketId!!)
        findViewById<TextView>(R.id.tvToolbarTitle).setText(getString(titleRes))
        findViewById<RecommendationEmptyCard>(R.id.recommendationEmptyCard).binding.closeButton.setVisibility(View.GONE)
        // Opens the recommendation screen with request code 656, whose OK result onActivityResult
        // forwards before closing this screen.
        findViewById<RecommendationEmptyCard>(R.id.recommendationEmptyCard).onEditRecommendation = {
            val intent = Intent(this@BrowseBuckets, RecommendationActivity::class.java)
            intent.putExtra("IS_FROM_DISCOVER", true)
            startActivityForResult(intent, 656)
            overridePendingTransition(
                R.anim.slide_in_from_right_to_left,
                R.anim.slide_out_from_right_to_left
            )
        }

        findViewById<RecyclerView>(R.id.rvView).setAdapter(adapter)
        val pb = findViewById<TGTGLoadingView>(R.id.loadingProgressBar)
        pb.setVisibility(View.GONE)
        // clear the current entries
        adapter.itemAdapter.clear()

        val bId = bucketId!!
        // An empty "Preferred" bucket shows only the recommendation card in place of list rows.
        if (bId.contains("Preferred") && items!!.isEmpty()) {
            findViewById<RecommendationEmptyCard>(R.id.recommendationEmptyCard).setVisibility(View.VISIBLE)
        } else {
            findViewById<RecommendationEmptyCard>(R.id.recommendationEmptyCard).setVisibility(View.GONE)

            // Chooses between store rows and item rows by substring, while the lookup above used
            // exact equality.
            val isStores = bId.contains("Supermarket")

            // This local list shadows the items field, so the field is read below as this.items.
            val items = mutableListOf<AbstractItem<*, *>>()

            if (isStores) {
                if (!stores.isNullOrEmpty()) {
                    stores!!.forEach { item ->
                        items.add(StoreItem(item))
                    }
                }
                val subtitle = DiscoverBucket.subTitleResFor(bucketId!!)
                subtitle?.let {
                    // The subtitle header is inserted at index 0, so it sits above every store
                    // row.
                    items.add(0, BucketCardItem(it))
                }
            } else {
                if (!this.items.isNullOrEmpty()) {
                    this.items!!.forEach { item ->
                        items.add(
                            BrowseListItem(
                                item,
                                FavoriteAddedHandler(this)
                            )
                        )
                    }
                }

                val subtitle = DiscoverBucket.subTitleResFor(bucketId!!)
                subtitle?.let {
                    val bId2 = bucketId!!
                    // Preferred buckets get a recommendation header; all others get a plain bucket
                    // card.
                    if (bId2.contains("Preferred")) {
                        items.add(0, RecommendationCardItem(it))
                    } else {
                        items.add(0, BucketCardItem(it))
                    }
                }

                // show the favorite quick tip card after the fourth entry
                val position = minOf(4, items.size)
                // Example: a header plus 10 items gives 11 rows, so minOf gives 4 and the tip
                // follows the header and three items; with only 2 rows, the tip is appended at
                // index 2.
                items.add(
                    position,
                    BucketCardItem(R.string.item_list_favorite_quicktip, R.drawable.ic_favorite_quicktip)
                )
            }
            // replace the adapter's entries
            adapter.itemAdapter.set(items)
        }

        // Any click first checks connectivity. The listener always returns false, so the click is
        // never marked as handled, and header and tip cards do nothing.
        adapter.withOnClickListener { _, _, item, _ ->
            if (!DimensionUtils.isConnected(this)) {
                Toast.makeText(
                    this,
                    R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                    Toast.LENGTH_SHORT
                ).show()
                return@withOnClickListener false
            }

            when (item) {
                is BrowseListItem -> {
                    // Throws if the row's item or its information or itemId is null.
                    val itemId = item.item?.information?.itemId!!

                    if (!DimensionUtils.isConnected(this)) {
                        Toast.makeText(
                            this,
                            R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        val intent = Intent(this, ItemViewActivity::class.java)
                        intent.putExtra("item_id", itemId)
                        intent.putExtra("enter_from", "discover")
                        intent.putExtra("resumePaymentFlow", false)
                        intent.putExtra("isFromDeeplink", false)
                        intent.putExtra("bucketId", null as String?)
                        startActivityForResult(intent, 701)
                        overridePendingTransition(
                            R.anim.slide_in_from_right_to_left,
                            R.anim.slide_out_from_right_to_left
                        )
                    }
                }
                is StoreItem -> {
                    val id = bucketId!!
                    val store = item.storeInformation!!
                    // Each store click makes a new IO-dispatcher scope and passes it to the bottom
                    // sheet.
                    val scope = CoroutineScope(Dispatchers.IO)
                    val bottomSheet = StorePreviewBottomSheet(this, id, store, scope)
                    bottomSheet.show()
                }
            }
            false
        }

        // This layout manager reports impressions once after the first layout that shows rows,
        // using canTriggerLoad as the gate.
        findViewById<RecyclerView>(R.id.rvView).setLayoutManager(object : LinearLayoutManager(this@BrowseBuckets, RecyclerView.VERTICAL, false) {
            override fun onLayoutCompleted(state: RecyclerView.State) {
                super.onLayoutCompleted(state)
                if (!canTriggerLoad) return
                // Example: first visible 0 and last 3 give a count of 4, which is above 0, so
                // tracking runs; an empty list reports -1 and is skipped.
                if (findLastVisibleItemPosition() >= 0 && findLastVisibleItemPosition() - this.findFirstVisibleItemPosition() + 1 > 0) {
                    canTriggerLoad = false
                    trackVisibleItems()
                }
            }

            // Rows default to the full list width and to the height of their content.
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
        })

        findViewById<RecyclerView>(R.id.rvView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only moves of more than 10 px in either direction re-run tracking; for example,
                // dy of 5 is ignored and dy of -12 is tracked.
                if (dy < -10 || dy > 10) {
                    // ignore tiny scroll steps
                    trackVisibleItems()
                }
            }
        })

        // Both subscriptions go through addDisposable, which ties them to the activity's
        // disposables.
        addDisposable(getInsetsObservable().subscribe(FilterObserver(this, 7)))
        addDisposable(getInsetsObservable().subscribe(MessageBarInsetsConsumer(this)))

        messageBar = findViewById<MessageBarView>(R.id.message_bar)

        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
        val rvView = findViewById<RecyclerView>(R.id.rvView)
        setupToolbarScroll(appBarLayout, rvView)
    }

    @Override
    protected override fun onResume() {
        super.onResume()
        // Clearing the seen set lets visible items be reported again after each return to this
        // screen.
        ImpressionTracker.getInstance(this).seenItems.clear()
        val layoutManager = findViewById<RecyclerView>(R.id.rvView).layoutManager as LinearLayoutManager
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        // NO_POSITION is -1, so any real index starts tracking now; otherwise the flag is re-armed
        // so the next completed layout does it.
        if (firstPosition > RecyclerView.NO_POSITION) {
            trackVisibleItems()
        } else {
            canTriggerLoad = true
        }
    }

    /**
     * Walks the visible adapter range and sends each bound BrowseListItem with an item to the
     * impression tracker, using the BUCKET context and the adapter index i. Because header and tip
     * cards take adapter indices, the first item row usually reports index 1.
     */
    fun trackVisibleItems() {
        val layoutManager = findViewById<RecyclerView>(R.id.rvView).layoutManager as LinearLayoutManager
        val firstIndex = layoutManager.findFirstVisibleItemPosition()
        val lastIndex = layoutManager.findLastVisibleItemPosition()
        // Guards against an empty list and an inverted range before looping.
        if (firstIndex == RecyclerView.NO_POSITION || lastIndex == RecyclerView.NO_POSITION || firstIndex > lastIndex) return
        for (i in firstIndex..lastIndex) {
            val item = adapter.getItem(i)
            // Null when the row has no attached view yet; such rows are skipped until a later
            // pass.
            val itemView = layoutManager.findViewByPosition(i)

            if (itemView != null && item is BrowseListItem) {
                if (item.item != null) {
                    ImpressionTracker.getInstance(this).checkViewForImpression(
                        item.item,
                        itemView,
                        ContextType.BUCKET,
                        DEFAULT_POSITION,
                        i,
                        bucketId
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Passed as the fixed position argument on every impression, alongside the varying adapter
         * index.
         */
        const val DEFAULT_POSITION = 0
    }
}
