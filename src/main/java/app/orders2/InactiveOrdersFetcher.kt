/*
 * Loads one page of inactive orders through the view model's repository, wraps each order as an
 * OrderItem, and writes the list and hasMore back into the view model. Any thrown failure,
 * including the one from a missing repository or result, is posted as an error event.
 */
package app.orders2

import app.event.Event
import app.orders.OrderItem

internal class InactiveOrdersFetcher(
    private val viewModel: OrderListViewModel,
    private val page: Int,
) {

    suspend fun fetch() {
        try {
            val result = viewModel.repository?.getInactiveOrders(page)!!
            val orderList = result.orderList
            // A null or empty orderList still publishes a new empty list, so observers get a
            // value.
            viewModel.inactiveOrders.value = ArrayList<OrderItem>()
                .also { items ->
                    if (!orderList.isNullOrEmpty()) {
                        for (order in orderList) {
                            items.add(OrderItem(order))
                        }
                    }
                }
            viewModel.hasMore = result.hasMore ?: false
        } catch (err: Throwable) {
            viewModel.errors.value = Event(err)
        }
    }

}
