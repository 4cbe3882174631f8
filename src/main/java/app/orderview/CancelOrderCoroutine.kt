/*
 * Cancels an order through the view model's repository and turns the returned cancel state into an
 * error event, a refetch of the order and analytics events. CancelOrderCoroutine wraps that call
 * as a suspend function of a CoroutineScope.
 */
package app.orderview

import app.errors.CancelFailure
import app.event.Event
import kotlinx.coroutines.CoroutineScope
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.CancelOrderState

suspend fun OrderViewModel.cancelOrder(order : Order){
    // With no repository the function returns at once, with no refetch and no error event.
    val response = repository?.cancelOrder(order.orderId)?: return
    when (response) {
        CancelOrderState.ALREADY_CANCELLED -> {
            fetchOrder(order.orderId)
            errors.setValue(Event(CancelFailure("CANCEL_FAILED_ALREADY_CANCELLED", null, null)))
        }
        CancelOrderState.CANCEL_DEADLINE_EXCEEDED -> {
            fetchOrder(order.orderId)
            errors.setValue(Event(CancelFailure("CANCEL_FAILED_DEADLINE_EXCEEDED", null, null)))
        }
        CancelOrderState.SUCCESS -> {
            fetchOrder(order.orderId)
            AnalyticsTracker.trackEvent(AnalyticsEvent.OTHER_PURCHASE_CANCELLED)
            // fetchOrder only launches a coroutine, so the store name read here may still come
            // from the order as it was before the cancel.
            AnalyticsTracker.dispatchEvent(
                AnalyticsEvent.BRAZE_CORE_PURCHASE_CANCELLED,
                mapOf("Store_Name" to this.order.value?.storeNameAndBranch)
            )
        }
        else -> {
            // Unlisted states post a generic Throwable before the refetch, while the two failure
            // states above post theirs after it.
            errors.setValue(Event(Throwable()))
            fetchOrder(order.orderId)
        }
    }
}

class CancelOrderCoroutine(val viewModel: OrderViewModel, val order: Order) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.cancelOrder(order)
}
