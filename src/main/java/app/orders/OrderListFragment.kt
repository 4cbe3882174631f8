/*
 * Shows a paged list of inactive orders. OrderPaginationListener requests pages as the list
 * scrolls, and each page that arrives through inactiveOrders is appended to a FastItemAdapter,
 * with a second ItemAdapter at index 1 holding the progress footer. resetScroll empties both
 * adapters and sets the page count back to 0; it runs on swipe-to-refresh, on every event from the
 * host BaseActivity and when the fragment becomes visible. Row clicks go to OrderClickHandler, and
 * view model errors close the loading popup and are shown through DimensionUtils.
 */
package app.orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.orders2.OrderListViewModel
import app.gateway.OrderGateway
import app.util.DimensionUtils
import app.rating.LoadingPopup
import app.event.EventObserver
import app.ui.BaseActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.app.tgtg.R
import app.data.local.AppSettings2 as AppSettings
import com.mikepenz.fastadapter.items.AbstractItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener
import io.reactivex.disposables.Disposable

class OrderListFragment : Fragment() {

    companion object {
        /**
         * Holds one shared fragment, built by OrderListFragmentFactory the first time instance is
         * read; every later read returns that same object.
         */
        private val factory: Lazy<OrderListFragment> = lazy(OrderListFragmentFactory)

        val instance: OrderListFragment
            get() = factory.value
    }

    /**
     * Set in onViewCreated; OrderPaginationListener reads it, so any read before then throws.
     */
    lateinit var viewModel: OrderListViewModel

    /**
     * Created in onViewCreated together with recyclerView, so resetScroll's assertion inside the
     * recyclerView block only runs once both are set.
     */
    var headerAdapter: ItemAdapter<AbstractItem<*, *>>? = null
    private var scrollListener: EndlessRecyclerOnScrollListener? = null
    private var recyclerView: RecyclerView? = null
    private var eventsSubscription: Disposable? = null
    lateinit var swipeLayout: SwipeRefreshLayout
    /**
     * Built on first use with requireContext(), so the first access must happen while the fragment
     * is attached.
     */
    val helper: LoadingPopup by lazy { LoadingPopup(requireContext()) }
    /**
     * Replaced in onViewCreated by a fresh adapter; the initial value only serves until then.
     */
    var fastAdapter: FastItemAdapter<AbstractItem<*, *>> = FastItemAdapter()



    /**
     * Does nothing while there is no view; the title and description are always the
     * no-inactive-orders texts, and only the visibility depends on show.
     */
    fun showEmptyState(show: Boolean) {
        val mainView = view
        if (mainView != null) {
            val layout = mainView.findViewById<LinearLayout>(R.id.error_view)
            layout?.visibility = if (show) View.VISIBLE else View.GONE
            val errorTitle = mainView.findViewById<TextView>(R.id.error_title)
            errorTitle?.setText(R.string.orders_list_error_no_inactive_orders_title)
            val errorDescription = mainView.findViewById<TextView>(R.id.error_description)
            errorDescription?.setText(R.string.orders_list_error_no_inactive_orders_description)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.order_list_fragment, container, false)

    /**
     * Disposing here stops activity events from calling resetScroll after the view is destroyed.
     */
    override fun onDestroyView() {
        eventsSubscription?.dispose()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Closes the popup if the fragment detaches while it is still on screen.
        if (helper.showing)
            helper.dismissLoading()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passing the fragment as owner scopes the view model to this fragment, so it outlives
        // view re-creation.
        viewModel = ViewModelProvider(
            this, OrderListViewModel.ViewModelFactory(
                OrderGateway(requireActivity()),
            )
        ).get(OrderListViewModel::class.java)

        recyclerView = view.findViewById(R.id.rvOrders) as RecyclerView?
        swipeLayout = view.findViewById(R.id.swipeRefreshLayout)

        (requireActivity() as BaseActivity).composite((requireActivity() as BaseActivity).events().subscribe {
            // Every event from the host activity restarts the list; the disposable goes to the
            // activity's composite and is also kept here for onDestroyView.
            resetScroll()
        }.also { eventsSubscription = it })

        recyclerView?.layoutManager = LinearLayoutManager(context).apply { setOrientation(LinearLayoutManager.VERTICAL) }
        // Each emission is one page: the popup and refresh spinner stop, and the items are added
        // to the existing list, not swapped in.
        viewModel.inactiveOrders.observe(viewLifecycleOwner) {
            helper.dismissLoading()
            swipeLayout.isRefreshing = false
            // Each page is appended after the progress footer is taken away.
            headerAdapter?.clear()
            fastAdapter.add(ArrayList<AbstractItem<*, *>>(it))
            // The empty state shows when no order has been listed.
            showEmptyState(fastAdapter.adapterItems.isEmpty())
        }
        // Errors close the popup and show a message; the list content stays as it was.
        viewModel.errors.observe(viewLifecycleOwner, EventObserver { e ->
            helper.dismissLoading()
            DimensionUtils.showError(requireContext(), e)
        })


        // A new adapter is built on each view creation, so the select extension below is
        // registered once per adapter.
        val currentAdapter = FastItemAdapter<AbstractItem<*, *>>()
        fastAdapter = currentAdapter
        // registers the adapter's select extension; registering it twice throws
        currentAdapter.withSelectable(true)

        val itemAdapter = ItemAdapter<AbstractItem<*, *>>()
        headerAdapter = itemAdapter

        // Index 1 places the footer adapter after the main item adapter at index 0, so its
        // progress row appears below the orders.
        fastAdapter.addAdapter(1, itemAdapter)


        // Requests pages while scrolling and receives the footer adapter to use for its progress
        // row.
        scrollListener = OrderPaginationListener(this@OrderListFragment, headerAdapter)

        swipeLayout.setOnRefreshListener { resetScroll() }

        val clickHandler = OrderClickHandler(this@OrderListFragment)
        // Returning false leaves the click unconsumed, so the adapter's other click handling still
        // runs.
        fastAdapter.withOnClickListener { v, a, item, pos -> clickHandler(v, a, item, pos); false }
        this.recyclerView?.let {
            it.addOnScrollListener(scrollListener!!)
        }
        this.recyclerView?.adapter = fastAdapter
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Each time the page becomes visible, the list restarts from page 0.
        if (isVisibleToUser)
            resetScroll()
    }

    /**
     * Scrolls to the top, empties both adapters and refreshes the display, then sets the
     * listener's page count to 0. Before onViewCreated only the page count step is reached; with
     * no listener, the case is only logged when the logging flag is on.
     */
    fun resetScroll() {
        recyclerView?.run {
            scrollToPosition(0)
            headerAdapter!!.clear()
            fastAdapter.itemAdapter.clear()
            fastAdapter.notifyAdapterDataSetChanged()
        }
        scrollListener?.run { resetPageCount(0) }
            ?: run {
                if (AppSettings.instance.flags().loggingEnabled)
                    FirebaseCrashlytics.getInstance().log("Orderlist onScrollListener was null")
            }

    }
}
