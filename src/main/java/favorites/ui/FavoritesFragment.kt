/*
 * Shows the user's favorite items in a paged list, with a fading empty state and an error view as
 * alternatives. The list, loading, emptiness, errors and favorite-removal clicks come from a view
 * model shared with the host activity and are observed against the view's lifecycle. Paging loads
 * run in coroutines on the fragment's own scope, which is cancelled and renewed each time the view
 * is destroyed. An analytics event saying whether the list is empty is sent at most once between
 * pauses.
 */
package favorites.ui

import android.content.Intent
import app.discover.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.filter.ui.FilterObserver
import app.landing.ObserverDispatcher
import app.checkout2.DispatchingObserver
import app.discover.DiscoverFilter
import app.events.observeEvent
import app.main.ViewActionRunnable
import app.rating.LoadingPopup
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.tracking.ContextType
import app.util.HomeTab
import app.util.isConnected
import app.util.setOnClick
import appdata.ViewEvent
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.main.MainActivity
import app.browse.list.BrowseListItem
import com.app.tgtg.activities.main.fragments.favorites.FavoriteListViewModel
import com.app.tgtg.activities.main.fragments.favorites.ItemListView
import com.app.tgtg.customview.GenericErrorView
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.response.Item
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * A fragment representing a list of Items.
 */
class FavoritesFragment : BaseHiltFragment(), CoroutineScope {
    override fun getTab() = HomeTab.FAVORITES

    /**
     * Scoped to the activity, so any fragment of that activity asking this way gets the same
     * instance, and its data outlives this fragment's view.
     */
    val viewModel: FavoriteListViewModel by viewModels(ownerProducer = { requireActivity() }, factoryProducer = { requireActivity().defaultViewModelProviderFactory })
    /**
     * A SupervisorJob, so one failed load doesn't cancel the others; it is replaced in
     * onDestroyView because a cancelled job can't start new coroutines.
     */
    private var job = SupervisorJob()
    val resourceHelper by lazy { LoadingPopup(requireContext()) }

    /**
     * Every launch from this fragment runs on the main thread under the current job.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Cleared whenever the first page is requested.
     */
    var lastLatLng: LatLngInfo? = null
    var emptyCardAnimationView: LottieAnimationView? = null
    /**
     * Set by logEmptyState and cleared in onPause, so the empty-state event is sent once per
     * resume.
     */
    var emptyStateReported = false

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.favorite_list, container, false)
    }

    /**
     * Hides the list, title and error, then fades the empty state in over 500 ms. Alpha is set to
     * zero before the view becomes visible, so it never appears at full opacity first. Showing it
     * also reports the screen as empty.
     */
    private fun showEmptyState() {
        requireView().findViewById<ItemListView>(R.id.itemListView).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
        requireView().findViewById<GenericErrorView>(R.id.errorView).visibility = View.GONE

        val emptyState = requireView().findViewById<View>(R.id.emptyState)

        emptyState.viewTreeObserver.addOnGlobalLayoutListener(EmptyStateLayoutListener(emptyState, this))
        emptyState.alpha = 0f
        emptyState.visibility = View.VISIBLE

        emptyState.animate().alpha(1f).setDuration(500L).withEndAction(ViewActionRunnable(this, 2)).start()

        requireView().findViewById<View>(R.id.gotoDiscoverBtn).setOnClick(
            GoDiscoverClick(this)
        )
        logEmptyState(true)
    }

    /**
     * Shows only the error view, hiding the list, title and empty state, and passes the event on
     * to it for display.
     */
    fun showError(error: ViewEvent) {
        requireView().findViewById<ItemListView>(R.id.itemListView).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
        requireView().findViewById<View>(R.id.emptyState).visibility = View.GONE
        requireView().findViewById<GenericErrorView>(R.id.errorView).visibility = View.VISIBLE
        requireView().findViewById<GenericErrorView>(R.id.errorView).showError(error)
    }


    fun refreshList() {
        requireView().findViewById<ItemListView>(R.id.itemListView).resetList()
    }


    /**
     * Only the first call after creation or the last pause is sent; later calls are dropped
     * whatever isEmpty is. For example, true and then false sends only true.
     */
    fun logEmptyState(isEmpty: Boolean) {
        if (!emptyStateReported) {
            AnalyticsTracker.trackEventWithProperty(AnalyticsEvent.SCREEN_FAVORITES, "Is_Empty", isEmpty)
            emptyStateReported = true
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.listItems.observe(viewLifecycleOwner, ObserverDispatcher(this, 5))
        viewModel.loading.observe(viewLifecycleOwner, DispatchingObserver(this, 5))

        // When a favorite is removed by a click, its row is dropped from the adapter by matching
        // item id, and the empty state is shown once no rows remain.
        viewModel.itemClicks.observeEvent(viewLifecycleOwner) { item ->
            val itemListView = requireView().findViewById<ItemListView>(R.id.itemListView)
            val adapter = itemListView.fastAdapter

            // Any exception while finding or removing the row, including a row that isn't a
            // BrowseListItem, is discarded, so the empty check below still runs.
            runCatching {
                adapter.adapterItems.find { j ->
                    (j as BrowseListItem).item?.information?.itemId == item.information.itemId
                }?.let { j ->
                    val position = adapter.itemAdapter.getAdapterPosition(j.identifier)
                    adapter.remove(position)
                    adapter.notifyAdapterDataSetChanged()
                }
            }

            // If the activity also implements DiscoverFilter, it is passed false through
            // onFavoriteOverlayRequested.
            if (itemListView.itemCount == 0) {
                showEmptyState()
                if (requireActivity() is DiscoverFilter) {
                    (requireActivity() as DiscoverFilter).onFavoriteOverlayRequested(false)
                }
            }
        }

        // A false event leaves the current view unchanged.
        viewModel.emptyState.observeEvent(viewLifecycleOwner) { isEmpty ->
            if (isEmpty) {
                showEmptyState()
            }
        }

        // Click-action errors are replaced by one whose action reloads the list through
        // RefreshListAction; all other events are shown as they are.
        viewModel.errorState.observeEvent(viewLifecycleOwner) { event ->
            when (event) {
                is ViewEvent.ClickAction -> showError(ViewEvent.ClickAction(RefreshListAction(this)))
                else -> showError(event)
            }
        }

        viewModel.hasFavorites.observe(viewLifecycleOwner, com.adyen.checkout.issuerlist.LiveDataObserverDispatcher(this, 8))
        // If the layout has no swipe refresh view, no refresh listener is set.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.let {
            it.setOnRefreshListener(FilterObserver(this, 4))
        }

        val itemListView = requireView().findViewById<ItemListView>(R.id.itemListView).apply {
            impressionContextType = ContextType.FAVORITE_LIST
            // Page 1 means a fresh load, so the stored location is forgotten before fetching. The
            // load runs on this fragment's scope and is cancelled along with the view.
            onLoadMore = { page ->
                if (page == 1) {
                    lastLatLng = null
                }
                launch {
                    // Inside launch, this is the coroutine scope and this@apply is the list view.
                    FavoriteLocationSuspend(this@FavoritesFragment, page, this@apply).invoke(this)
                }
            }
            // Taps while offline show a toast instead of opening the item; the item and its id
            // must be non-null, or !! throws.
            onItemClick =  { item ->
                requireActivity().run {
                    val itemId = item!!.information.itemId!!
                    if (!isConnected(this)) {
                        Toast.makeText(this, R.string.generic_error_unable_to_connect_to_internet_please_try_again_later, Toast.LENGTH_SHORT).show()
                    } else {
                        // Opens the item screen for a result, marked as entered from favorites and
                        // not from a deep link or a resumed payment.
                        startActivityForResult(
                            Intent(this, ItemViewActivity::class.java).apply {
                                putExtra("item_id", itemId)
                                putExtra("enter_from", "favorites")
                                putExtra("resumePaymentFlow", false)
                                putExtra("isFromDeeplink", false)
                                putExtra("bucketId", null as String?)
                            },
                            701
                        )
                        overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
                    }
                }
            }
        }
        // Resets the list after its callbacks are assigned.
        itemListView.resetList()

        emptyCardAnimationView = requireView().findViewById<View>(R.id.emptyState)
                .findViewById<LottieAnimationView>(R.id.emptyCardAnimation)
        emptyCardAnimationView?.let {
            // Loads the animation from the emptycard.json asset asynchronously and registers a
            // listener for the result.
            LottieCompositionFactory.fromAsset(context, "emptycard.json").addListener(ClickListener(it, 0))
        }

        (activity as? MainActivity)?.let { it.addDisposable(it.margins.subscribe(FavoritesInsetsConsumer(this, it))) }

    }

    override fun onPause() {
        super.onPause()
        // Lets the empty-state event be sent again on the next visit.
        emptyStateReported = false
    }

    override fun onDestroyView() {
        // Cancels running page loads and gives the fragment a fresh job, so loads started after
        // the view is recreated can run.
        job.cancel()
        job = SupervisorJob()
        super.onDestroyView()
    }


}
