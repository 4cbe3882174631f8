package app.orderview

import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.orderview.OrderRedeemer

/**
 * Redeem listener for the [OrderRedeemer]; redeems the order through the view model.
 */
class OrderRedeemCallback(val activity: OrderActivity) : OrderRedeemer.RedeemListener {

    /**
     * Called by the redeemer once the user commits to collecting; the redeem request goes through
     * the view model rather than the view.
     */
    override fun onRedeem() {
        activity.orderViewModel.redeemOrder()
    }
}
