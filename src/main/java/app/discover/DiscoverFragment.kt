/*
 * Hosts the discover list, a RecyclerView fed by DiscoverAdapter. onViewCreated wires it to click
 * and favourite handlers, scroll and attach listeners, and the view model's LiveData streams.
 * topPadding and bottomPadding are shared with BannerInsetsConsumer and AnimationUpdateListener,
 * which write and animate the list padding as insets and banners change. onResume runs any pending
 * refresh left by ItemClickHandler, shows the panic banner when needed and refreshes visible rows.
 * Scrolling drives updateVisibleItems and, once it stops, showRecommendationTooltip, which places
 * a popup next to a preferred bucket row.
 */
package app.discover

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.access.ChangeObserver
import app.locationpicker.EmailPromptTextChangedHandler
import app.callbacks.PurchaseSuccessCallback
import app.checkout2.ActivityEventObserver
import app.checkout2.DispatchingObserver
import app.data.local.UserDataManager
import app.discover.carousel.SearchAdapter
import app.discover.rows.LocationRow
import app.discover3.BucketListFragment
import app.discover3.DiscoverAdapter
import app.favorites.FavoriteActionConsumer
import app.observers.ActionObserver
import app.observers.StateObserver
import app.discover.DiscoverFilter
import app.landing.ObserverDispatcher
import app.observers.MbWayObserver
import kotlin.math.roundToInt
import app.util.AnimatorCallbacks
import app.util.AppExtensions
import app.util.setOnClick
import app.util.setVisible
import app.util.DimensionUtils
import app.util.HomeTab
import com.adyen.checkout.issuerlist.LiveDataObserverDispatcher
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel
import com.app.tgtg.customview.TGTGLoadingView
import com.app.tgtg.model.remote.discover.response.ItemBucket
import onboarding.CategoryObserver

class DiscoverFragment : HiltBaseFragment() {

    /**
     * Fragment-scoped; ItemClickHandler writes pendingRefresh on it, and onResume consumes that
     * value.
     */
    val viewModel: DiscoverViewModel by viewModels()
    /**
     * Assigned in onViewCreated; handleIntent and populateAdapter throw if called before that.
     */
    lateinit var adapter: DiscoverAdapter
    var bucketAdapter: SearchAdapter? = null
    /**
     * Last tooltip shown; onResume dismisses it so it does not outlive a return to the screen.
     */
    var tooltipWindow: PopupWindow? = null
    /**
     * showRecommendationTooltip does nothing while this is false and clears it when it shows a
     * tooltip.
     */
    var tooltipPending = false
    /**
     * Written by BannerInsetsConsumer as offset plus top inset, and used as the start value when
     * the email banner hides.
     */
    var topPadding = 0
    /**
     * Bottom nav height plus bottom inset; AnimationUpdateListener reuses it so only the top
     * padding animates.
     */
    var bottomPadding = 0
    /**
     * Host activity, cast in onViewCreated and passed to every loadBuckets call and to
     * PendingRefresh.
     */
    var listener: DiscoverFilter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.discover_view, container, false)
    }

    override fun getTab(): app.util.HomeTab {
        return app.util.HomeTab.DISCOVER
    }

    /**
     * Each call adds another insets subscription, and the activity owns the disposable rather than
     * this fragment.
     */
    fun updateBannerOffsets(offset: Int) {
        val mainActivity = requireActivity() as MainActivity
        mainActivity.addDisposable(mainActivity.getInsetsObservable().subscribe(BannerInsetsConsumer(this, offset, mainActivity)))
    }

    fun hideVerifyEmailBanner() {
        // Returns quietly when the view is already gone.
        val banner = view?.findViewById<ConstraintLayout>(R.id.verifyEmailBanner) ?: return
        val bannerHeight = banner.height
        // Fades the banner and slides it up by its own height over 350 ms, in step with the
        // padding animation below.
        banner.animate().alpha(0.0f)
            .translationYBy(-bannerHeight.toFloat())
            .setDuration(350)
            .setListener(AnimatorCallbacks().apply {
                onEnd = EmailPromptTextChangedHandler(this@DiscoverFragment, 3)
            })
            .start()

        // The list padding shrinks by the banner height so rows follow it up. Example: topPadding
        // 200 and a 120 px banner animate from 200 to 80.
        val target = topPadding - bannerHeight
        val animator = ValueAnimator.ofInt(topPadding, target)
        animator.addUpdateListener(AnimationUpdateListener(this, 0))
        animator.duration = 350
        animator.start()
    }

    fun showRecommendationTooltip() {
        if (!tooltipPending) {
            return
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.bucketListRecyclerView)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // Only fully visible rows count; -1 from either call means there are none.
        var firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()
        if (firstVisible != -1 && lastVisible != -1 && firstVisible <= lastVisible) {
            var index = firstVisible
            while (true) {
                val child = layoutManager.findViewByPosition(index)
                // Only rows whose view is a BucketListFragment can carry a bucket.
                if (child is BucketListFragment) {
                    val bucket = child.bucket
                    var isPreferred = false
                    if (bucket is ItemBucket) {
                        // A bucket counts as preferred when its id contains the text Preferred.
                        isPreferred = bucket.bucketId.contains("Preferred")
                    }
                    if (isPreferred) {
                        val context = activity
                        // A PopupWindow cannot be shown on a window whose activity is finishing,
                        // so that case is skipped.
                        if (context != null && !context.isFinishing) {
                            val ctx = requireContext()
                            // On the last visible row the tooltip goes above the row with a bottom
                            // arrow, because there may be no room below.
                            val isLastVisible = index == lastVisible
                            tooltipPending = false

                            val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                            val popupView = inflater.inflate(R.layout.recommendation_tooltip_layout, null)
                            val topArrow = popupView.findViewById<View>(R.id.topArrow)
                            val bottomArrow = popupView.findViewById<View>(R.id.bottomArrow)
                            if (isLastVisible) {
                                topArrow.visibility = View.GONE
                                bottomArrow.visibility = View.VISIBLE
                            } else {
                                topArrow.visibility = View.VISIBLE
                                bottomArrow.visibility = View.GONE
                            }
                            val popup = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                            popup.animationStyle = R.style.PopupWindowAnimation
                            tooltipWindow = popup
                            // 48 and 80 are Gravity.TOP and Gravity.BOTTOM.
                            val gravity = if (isLastVisible) 48 else 80
                            val x = child.x.roundToInt()
                            // Example: a row at y 400 with height 200 gives 300 above or 600
                            // below, then both move up 10 dp.
                            val y = if (isLastVisible) {
                                child.y.roundToInt() - child.height / 2
                            } else {
                                child.y.roundToInt() + child.height
                            }
                            popup.showAtLocation(child, gravity and Gravity.START, x, y - DimensionUtils.dpToPx(10))
                            popup.isOutsideTouchable = false
                            Handler(Looper.getMainLooper()).postDelayed(PurchaseSuccessCallback(this, 7), 3000)
                        }
                    }
                }
                // Walks firstVisible through lastVisible inclusive.
                if (index == lastVisible) break
                index++
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws ClassCastException if the host activity does not implement DiscoverFilter.
        listener = requireActivity() as DiscoverFilter
        requireView().findViewById<RecyclerView>(R.id.bucketListRecyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.bucketListRecyclerView).addItemDecoration(ItemSpacingDecoration())
        requireView().findViewById<RecyclerView>(R.id.bucketListRecyclerView).addOnScrollListener(ScrollListener(this))
        requireView().findViewById<RecyclerView>(R.id.bucketListRecyclerView).addOnChildAttachStateChangeListener(DiscoverItemViewListener())

        // Must stay a LinearLayoutManager, because showRecommendationTooltip and
        // updateVisibleItems cast to it.
        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.bucketListRecyclerView).layoutManager = layoutManager
        val discoverAdapter = DiscoverAdapter()
        adapter = discoverAdapter
        // Handlers get the fragment so they can reach its view model, listener and activity.
        discoverAdapter.bucketConsumer = ItemClickHandler(this)
        discoverAdapter.storeConsumer = BucketHeaderListener(this)
        discoverAdapter.favoriteClickConsumer = FavoriteActionConsumer(this, 4)
        adapter.favoriteConsumer = FavoriteActionConsumer(this, 2)
        val recyclerView2 = requireView().findViewById<RecyclerView>(R.id.bucketListRecyclerView)
        recyclerView2.adapter = adapter
        // With offset 0 the top padding equals only the top inset.
        updateBannerOffsets(0)
        // Seeds a lone LocationRow before any bucket data arrives.
        populateAdapter()
        // The verify-email banner shows only while the user still needs email verification;
        // clicking it is handled by RefreshDiscoverLauncher.
        if (UserDataManager.instance.needsEmailVerification()) {
            val verifyBanner = requireView().findViewById<View>(R.id.verifyEmailBanner)
            verifyBanner.viewTreeObserver.addOnGlobalLayoutListener(VerifyEmailBannerLayoutListener(verifyBanner, this))
            verifyBanner.setVisible(true)
            verifyBanner.setOnClick(RefreshDiscoverLauncher(this))
        } else {
            requireView().findViewById<View>(R.id.verifyEmailBanner).setVisible(false)
        }
        // The first load passes MainActivity.isActive, while later reloads force true.
        viewModel.loadBuckets(MainActivity.isActive, listener)
        val model = viewModel
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // are not duplicated when it is recreated.
        model.isLoadingState.observe(viewLifecycleOwner, ActivityEventObserver(this, 2))
        model.errorStateLive.observe(viewLifecycleOwner, StateObserver(this, 4))
        model.unauthorizedEventLive.observe(viewLifecycleOwner, ActionObserver(this, 3))
        model.refreshEventLive.observe(viewLifecycleOwner, MbWayObserver(this, 4))
        model.isRefreshingState.observe(viewLifecycleOwner, CategoryObserver(this, 2))
        model.hasNoLocationState.observe(viewLifecycleOwner, ObserverDispatcher(this, 3))
        model.itemsLive.observe(viewLifecycleOwner, DispatchingObserver(this, 3))
        model.bucketLive.observe(viewLifecycleOwner, LiveDataObserverDispatcher(this, 5))
        model.isEmptyStateLive.observe(viewLifecycleOwner, ChangeObserver(this, 4))
    }

    fun hideLoading() {
        requireView().findViewById<TGTGLoadingView>(R.id.loadingProgressBar).visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Removes a tooltip left over from before the pause.
        if (tooltipWindow != null) {
            tooltipWindow?.dismiss()
        }
        val model = viewModel
        // Runs once the refresh stored when an item was opened, then clears it so the next resume
        // does not repeat it.
        model.pendingRefresh?.run()
        model.pendingRefresh = null
        // The shown event is tracked now only if a tracking name exists; otherwise pendingLoad
        // records that it is still owed.
        if (model.trackingName != null) {
            model.pendingLoad = false
            model.trackDiscoverShown()
        } else {
            model.pendingLoad = true
        }
        val userData = UserDataManager.instance
        if (userData.isPanicking()) {
            // The !! throws if the user is panicking but the settings hold no message.
            val panicMessage = userData.getUserSettings().panicMessage!!
            val panicBanner = requireView().findViewById<View>(R.id.panicBanner)
            panicBanner.viewTreeObserver.addOnGlobalLayoutListener(PanicBannerLayoutListener(panicBanner, this))
            panicBanner.setVisible(true)
            requireView().findViewById<TextView>(R.id.panicMessage).text = panicMessage
            // A click listener makes the banner consume taps so they do not reach the list
            // beneath.
            requireView().findViewById<ConstraintLayout>(R.id.panicBanner).setOnClickListener(EmptyClickListener.INSTANCE)
            requireView().findViewById<View>(R.id.panicClose).setOnClick(PanicBannerHider(this))
        }
        // Visible rows refresh on every resume, not only after scrolling.
        updateVisibleItems()
    }

    fun handleIntent(intent: Intent) {
        // Acts only when the refresh extra is true; a missing extra defaults to false.
        if (intent.getBooleanExtra("refresh", false)) {
            showLoading()
            // Clears every row, including the LocationRow, before forcing a reload.
            adapter.items.clear()
            adapter.notifyDataSetChanged()
            viewModel.loadBuckets(true, listener)
        }
    }

    fun reloadDiscover() {
        viewModel.loadBuckets(true, listener)
    }

    /**
     * Replaces all adapter contents with a single LocationRow.
     */
    fun populateAdapter() {
        val items = listOf(LocationRow())
        adapter.items.clear()
        adapter.items.addAll(items)
        adapter.notifyDataSetChanged()
    }

    fun showLoading() {
        requireView().findViewById<TGTGLoadingView>(R.id.loadingProgressBar).visibility = View.VISIBLE
    }

    /**
     * Uses partly visible positions, unlike the tooltip, so a row is refreshed as soon as any of
     * it shows.
     */
    fun updateVisibleItems() {
        val layoutManager = requireView().findViewById<RecyclerView>(R.id.bucketListRecyclerView).layoutManager as LinearLayoutManager
        var firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        if (firstVisible == -1 || lastVisible == -1 || firstVisible > lastVisible) {
            return
        }
        var index = firstVisible
        while (true) {
            val child = layoutManager.findViewByPosition(index)
            if (child is BucketListFragment) {
                child.refresh()
            }
            if (index == lastVisible) break
            index++
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
        const val DEFAULT_VALUE = 0
    }

    // Adds bottom space below the last row of the list.
    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        /**
         * Applies only with more than one item, so a lone LocationRow gets no extra space.
         * Example: with 5 items, position 4 gets a 65 dp bottom offset.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val adapter = parent.adapter
            if (adapter != null && adapter.itemCount > 1 && parent.getChildAdapterPosition(view) == adapter.itemCount - 1) {
                outRect.bottom = DimensionUtils.dpToPx(65)
            }
        }
    }
}
