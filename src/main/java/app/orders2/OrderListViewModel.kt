/*
 * Keeps active orders, inactive orders and error events as LiveData for observers.
 * fetchActiveOrders loads active orders in viewModelScope, while InactiveOrdersFetcher fills
 * inactive pages and hasMore. While alive, the model listens on the shared OrderChangeNotifier and
 * drops any changed order from the active list. onCleared unregisters that listener and releases
 * the repository.
 */
package app.orders2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.event.Event
import app.orders.OrderItem
import app.gateway.OrderGateway
import app.orderview.OrderChangeNotifier
import com.app.tgtg.model.remote.Order
import kotlinx.coroutines.launch

class OrderListViewModel(internal var repository: OrderGateway? = null) : ViewModel() {

    /**
     * Each LiveData is built on first access by the factory object passed to lazy.
     */
    val activeOrders by lazy(ActiveOrdersFactory)
    val inactiveOrders by lazy(InactiveOrdersFactory)
    val errors by lazy(ErrorsFactory)

    /**
     * Stays true until a page loads; InactiveOrdersFetcher then sets it, with a null result flag
     * becoming false.
     */
    var hasMore = true

    // A changed order no longer belongs in the active list.
    private val orderChangeListener: (String) -> Unit = { changedOrderId ->
        activeOrders.value = activeOrders.value
            ?.filter { it.orderId != changedOrderId }
            ?.let(::ArrayList)
    }

    init {
        OrderChangeNotifier.listeners.add(orderChangeListener)
    }

    fun fetchActiveOrders() {
        viewModelScope.launch {
            try {
                // A null repository or result sets the list to null without posting an error.
                activeOrders.value = repository?.getActiveOrders()?.let(::ArrayList)
            } catch (err: Throwable) {
                errors.value = Event(err)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        repository = null
        // Unregistering keeps the shared notifier from holding this cleared model.
        OrderChangeNotifier.listeners.remove(orderChangeListener)
    }

    object ActiveOrdersFactory : () -> MutableLiveData<ArrayList<Order>> {
        override operator fun invoke() = MutableLiveData<ArrayList<Order>>()
    }

    object InactiveOrdersFactory : () -> MutableLiveData<ArrayList<OrderItem>> {
        override operator fun invoke() = MutableLiveData<ArrayList<OrderItem>>()
    }

    object ErrorsFactory : () -> MutableLiveData<Event<Throwable>> {
        override operator fun invoke() = MutableLiveData<Event<Throwable>>()
    }

    class ViewModelFactory(
        private val repository: OrderGateway?,
    ) : ViewModelProvider.NewInstanceFactory() {

        /**
         * modelClass is ignored and an OrderListViewModel is always returned, so the cast is
         * unchecked.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            OrderListViewModel(repository) as T

    }

}
