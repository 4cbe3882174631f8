/*
 * Marks an order as not collected through the view model's repository. On success it publishes the
 * updated order; on failure it publishes the error wrapped in an Event.
 */
package app.orderview

import app.event.Event
import kotlinx.coroutines.CoroutineScope
import com.app.tgtg.model.remote.Order

// region Mark not collected
suspend fun OrderViewModel.setOrderNotCollected(orderToMark: Order) {
    // Without a repository the call returns and nothing is published.
    val repo = repository ?: return
    val response = repo.markNotCollected(orderToMark.orderId)
    if (response != null) {
        // status 1 is success, status 2 is error
        when (response.status) {
            1 -> order.setValue(response.data)
            2 -> response.error?.let { errors.setValue(Event(it)) }
            else -> {}
        }
    }
}
///endregion

class SetOrderNotCollectedContinuation(val viewModel: OrderViewModel, val order: Order) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.setOrderNotCollected(order)
}
