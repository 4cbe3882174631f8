/*
 * Shows the paged browse list in a RecyclerView, fed by a view model shared with the host
 * activity. onActivityCreated subscribes to the view model's items, loading, favorites and error
 * streams, then builds a FastItemAdapter with a footer adapter for endless scrolling and starts
 * the first load through resetList. BrowseScrollListener calls back into this fragment for page
 * loads and for impression checks while scrolling. resetList runs at setup, on swipe, on refresh
 * and filter changes, and from onResume when the view model's shouldRefresh flag is set.
 */
package app.browse.list2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.access.ChangeObserver
import app.browse.BaseTabFragment
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.browse.viewmodel.BrowseViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.tracking.ContextType
import app.tracking.ItemImpressionManager as ImpressionTracker
import app.rating.LoadingPopup
import app.events.observeEvent
import app.browse.list.BrowseListItem
import kotlinx.android.synthetic.main.browse_list.*
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.mikepenz.fastadapter.items.AbstractItem
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import listeners.ShowMessageListener
import app.data.local.AppSettings2
import app.data.local.FilterRepository
import app.data.local.LocationManager
import appdata.ViewEvent
import kotlin.coroutines.CoroutineContext

class BrowseListFragment : InjectableFragmentD(), CoroutineScope {

    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Created lazily because requireContext only works while the fragment is attached.
     */
    val helper: LoadingPopup by lazy { LoadingPopup(requireContext()) }
    override fun onDetach() {
        super.onDetach()
        if (helper.isShowing)
            helper.dismiss()
    }


    /**
     * Used only by resetList, to log a missing scroll listener when the logging feature flag is
     * on.
     */
    private val logger by lazy { FirebaseCrashlytics.getInstance() }
    private lateinit var rootView: View
    /**
     * Scoped to the host activity, so other fragments of the same activity share this instance and
     * its LiveData.
     */
    val parentViewModel: BrowseViewModel by activityViewModels()
    /**
     * Created in onActivityCreated; resetList touches it only when the fragment has a view.
     */
    lateinit var footerAdapter: ItemAdapter<AbstractItem<*, *>>

    /**
     * Page that is currently loaded by the endless scroll listener.
     */
    var currentPage = 1
    private var needsRefresh: Boolean = true

    private var layoutManager: LinearLayoutManager? = null
    /**
     * Null until onActivityCreated runs; resetList checks for that case.
     */
    var scrollListener: EndlessRecyclerOnScrollListener? = null
    /**
     * The main items sit in its built-in item adapter; footerAdapter is added after them.
     */
    val adapter = FastItemAdapter<AbstractItem<*, *>>()


    var job: Job = Job()

    /**
     * Coroutines launched from this scope run on the main thread and all share job.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.browse_list, container, false)
        return rootView
    }

    /**
     * Order matters here: observers are registered before resetList so the first page's results
     * reach the adapter, and footerAdapter exists before BrowseScrollListener takes it and before
     * resetList clears it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val rv = rvListItems
        (rv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false

        // Handed to the view model here and cleared again in onDestroy.
        val locationManager = LocationManager.getOrCreate(requireContext())
        parentViewModel.locationManager = locationManager

        val itemsObserver = com.adyen.checkout.issuerlist.LiveDataObserverDispatcher(this, 6)
        val loadingObserver = ChangeObserver(this, 6)
        parentViewModel.listItems.observe(viewLifecycleOwner, itemsObserver)
        parentViewModel.isLoading.observe(viewLifecycleOwner, loadingObserver)
        // The message is shown only when the event is true and the host activity implements
        // ShowMessageListener.
        parentViewModel.addedToFavorites.observeEvent(viewLifecycleOwner) {
            if (it && activity is ShowMessageListener) {
                (activity as ShowMessageListener).showMessage(R.string.added_to_favorites_snack_message, R.drawable.ic_heart_small)
            }
        }

        // A ClickAction event is swapped for one whose action resets this list; any other event is
        // shown as received.
        parentViewModel.errorState.observeEvent(viewLifecycleOwner) { event ->
            if (event is ViewEvent.ClickAction) {
                showLoadState(ViewEvent.ClickAction(RefreshListLambda(this)))
            } else
                showLoadState(event)
        }


        layoutManager = object : LinearLayoutManager(context) {}
        rvListItems.layoutManager = layoutManager

        footerAdapter = ItemAdapter()
        // Order 1 places the footer after the main item adapter, so it stays at the end of the
        // list.
        adapter.addAdapter(1, footerAdapter)
        adapter.setHasStableIds(true)
        scrollListener = BrowseScrollListener(this, footerAdapter)

        // A swipe refresh reloads the list from page 1.
        swipeRefreshLayout.setOnRefreshListener { resetList() }
        val clickHandler = ItemClickHandler(this)
        // Returning false leaves the click marked as not consumed.
        adapter.withOnClickListener { v, a, item, position -> clickHandler(v, a, item, position); false }
        rv.addOnScrollListener(scrollListener!!)
        rv.layoutManager = rv.layoutManager
        rv.adapter = adapter
        // Starts the first page load.
        resetList()
    }

    /**
     * Hides the list while the error view shows the event.
     */
    fun showLoadState(viewEvent: ViewEvent) {
        errorView.showError(viewEvent)
        rvListItems.visibility = View.GONE
    }


    /**
     * Seen impressions are cleared, so items visible on each resume can be counted again.
     */
    override fun onResume() {
        ImpressionTracker.getInstance(requireContext()).seenItems.clear()
        val layoutManager = rvListItems.layoutManager as LinearLayoutManager
        // findFirstVisibleItemPosition returns -1 when nothing is laid out yet; in that case only
        // needsRefresh is set.
        if (layoutManager.findFirstVisibleItemPosition() > -1) {
            bindVisibleItems()
        } else
            needsRefresh = true
        super.onResume()
        trackScreenView()
        // The flag is consumed once: it is cleared right after the reset it asked for.
        if (parentViewModel.shouldRefresh) {
            resetList()
            parentViewModel.shouldRefresh = false
        }
    }

    override fun onDestroy() {
        parentViewModel.locationManager = null
        super.onDestroy()
    }

    /**
     * Sends the current store filter state along with the list screen event.
     */
    private fun trackScreenView() {
        AnalyticsTracker.logEvent(
            AnalyticsEvent.SCREEN_LIST,
            mapOf(
                "Has_Search" to FilterRepository.storeFilter.hasSearch(),
                "Has_Time_Filter" to FilterRepository.storeFilter.hasTimeFilter(),
                "Selected_Category" to FilterRepository.storeFilter.categories,
                "Hide_Sold_Out" to FilterRepository.storeFilter.hideSoldOut,
                "Selected_DietType" to FilterRepository.storeFilter.dietaryPreferences
            )
        )
    }

    /**
     * Resets the list, then requests to load it again.
     */
    fun resetList() {
        // The view lookup makes the clearing a no-op before onCreateView or after the view is
        // destroyed; scrolling to the top comes first so the cleared list starts at position 0.
        view?.findViewById<RecyclerView>(R.id.rvListItems)?.let {
            rvListItems.scrollToPosition(0)
            footerAdapter.clear()
            adapter.itemAdapter.clear()
        }
        // Moves the endless listener back to page 1, so paging starts over from the first page.
        scrollListener?.let {
            it.resetPageCount(1)
        }
        if (scrollListener == null && AppSettings2.prefs.featureFlags().loggingEnabled) {
            logger.log("Orderlist onScrollListener was null")
        }
    }

    fun refresh() = resetList()

    fun onFilterChanged() = resetList()

    fun hideErrorView() {
        errorView.findViewById<ConstraintLayout>(R.id.errorView).visibility = View.GONE
    }



    /**
     * Checks each item on screen for an impression, passing its adapter position as the index. For
     * example, with first visible 2 and last visible 5, positions 2, 3, 4 and 5 are checked. It
     * runs from onResume and from BrowseScrollListener on larger vertical scrolls.
     */
    fun bindVisibleItems() {
        val layoutManager = rvListItems.layoutManager as LinearLayoutManager
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

        // Both positions are -1 when no item is laid out, and then nothing is checked.
        if (firstVisibleItem != -1 && lastVisibleItem != -1 && firstVisibleItem <= lastVisibleItem) {
            for (i in firstVisibleItem..lastVisibleItem) {
                val isVisibleGenericItem = adapter.getItem(i)
                val view = layoutManager.findViewByPosition(i)
                // findViewByPosition can return null, and only BrowseListItem entries that hold an
                // item are reported.
                if (view != null && isVisibleGenericItem is BrowseListItem) {
                    if (isVisibleGenericItem.item != null) {
                        ImpressionTracker.getInstance(requireContext()).checkViewForImpression(
                            isVisibleGenericItem.item,
                            view,
                            ContextType.LIST,
                            0,
                            i,
                            null
                        )
                    }
                }
            }
        }
    }
}
