package app.orderview

import androidx.lifecycle.viewModelScope
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import com.app.tgtg.activities.orderview.OrderActivity
import kotlinx.coroutines.launch

/**
 * Tracks the unredeemed order as not collected and launches [SetOrderNotCollectedContinuation]
 * for the current order, if there is one.
 */
class UnredeemedRetryAction(val activity: OrderActivity) : () -> Unit {

    override fun invoke() {
        // Tracked before the order check, so the event is sent even when there is no order to
        // update.
        AnalyticsTracker.trackEventWithProperty(AnalyticsEvent.ACTION_UNREDEEMED_CONFIRMED, "Collected", false)
        val viewModel = activity.orderViewModel
        // The coroutine runs in the view model scope, so it is cancelled when the view model is
        // cleared.
        viewModel.order.value?.let { order ->
            viewModel.viewModelScope.launch(block = SetOrderNotCollectedContinuation(viewModel, order))
        }
    }
}
