/*
 * Shows the active orders in an OrdersAdapter. onViewCreated builds the list, starts the first
 * fetch and shows the loading popup; each activeOrders emission then replaces the adapter's data
 * and stops the spinner and popup. Fetches also start on swipe-to-refresh, which first clears the
 * adapter, and whenever the fragment becomes visible with a view in place. Errors close the popup
 * and show a message.
 */
package app.orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.orders2.OrderListViewModel
import app.orders3.OrdersAdapter
import app.gateway.OrderGateway
import app.util.DimensionUtils
import app.rating.LoadingPopup
import app.event.EventObserver
import com.app.tgtg.R
import com.app.tgtg.model.remote.Order

class OrdersFragment : Fragment() {

    companion object {
        /**
         * Holds one shared instance, built on first access.
         */
        private val factory: Lazy<OrdersFragment> = lazy(OrdersFragmentFactory)

        val instance: OrdersFragment
            get() = factory.value
    }

    lateinit var viewModel: OrderListViewModel
    var adapter: OrdersAdapter? = null
    lateinit var swipeLayout: SwipeRefreshLayout
    /**
     * Built from requireActivity() on first use, so the first access must happen while attached.
     */
    val helper: LoadingPopup by lazy { LoadingPopup(requireActivity()) }


    /**
     * Clears the adapter at once, so the list is empty while the fetch runs; the fetch is skipped
     * until onViewCreated has set the view model.
     */
    fun refresh() {
        adapter?.clear()
        if (::viewModel.isInitialized)
            viewModel.fetchActiveOrders()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.order_list_fragment, container, false)

        return view
    }

    override fun onDetach() {
        super.onDetach()
        if (helper.showing)
            helper.dismissLoading()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(
            this, OrderListViewModel.ViewModelFactory(
                OrderGateway(requireActivity()),
            )
        ).get(OrderListViewModel::class.java)

        swipeLayout = view.findViewById(R.id.swipeRefreshLayout)

        // The adapter starts empty; data arrives only through activeOrders.
        val items = ArrayList<Order>()

        adapter = OrdersAdapter(items, requireActivity())

        val rvOrders = view.findViewById(R.id.rvOrders) as RecyclerView?

        rvOrders?.run {
            layoutManager = LinearLayoutManager(this@OrdersFragment.context).apply {
                orientation = RecyclerView.VERTICAL
            }
            // The qualified name selects the fragment's adapter field over the RecyclerView's own
            // adapter property inside run.
            adapter = this@OrdersFragment.adapter
        }

        swipeLayout.setOnRefreshListener { refresh() }

        // Each emission replaces the whole data set, unlike the paged inactive list.
        viewModel.activeOrders.observe(viewLifecycleOwner, Observer { orders: List<Order>? ->
            adapter?.changeDataSet(orders)
            swipeLayout.isRefreshing = false
            if (helper.showing)
                helper.dismissLoading()
        })

        viewModel.errors.observe(viewLifecycleOwner, EventObserver { e ->
            helper.dismissLoading()
            DimensionUtils.showError(requireContext(), e)
        })
        viewModel.fetchActiveOrders()

        // Shown after the first fetch starts; dismissed when orders arrive, in the error path or onDetach here.
        helper.showOnView(view)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Checking for a view keeps this from reading the lateinit view model before onViewCreated
        // has set it.
        if (view != null && isVisibleToUser) {
            viewModel.fetchActiveOrders()
        }
    }
}
