package app.orderview

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.viewModelScope
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import kotlinx.coroutines.launch

/**
 * Shows the redeem helper on the order root and launches [CancelOrderCoroutine]
 * for the current order, if there is one.
 */
class ConfirmCollectAction(val activity: OrderActivity) : () -> Unit {

    override fun invoke() {
        // The helper is shown before the cancel starts, so it is visible even if there is no order
        // and nothing is launched.
        activity.redeemHelper.showOnView(activity.findViewById<CoordinatorLayout>(R.id.orderRoot))
        val viewModel = activity.orderViewModel
        // With no current order this does nothing beyond showing the helper.
        viewModel.order.value?.let { order ->
            viewModel.viewModelScope.launch(block = CancelOrderCoroutine(viewModel, order))
        }
    }
}
