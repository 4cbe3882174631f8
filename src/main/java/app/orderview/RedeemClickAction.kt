package app.orderview

import android.view.View
import com.app.tgtg.activities.orderview.OrderRedeemer

/**
 * Click listener to trigger the redeem action back to the Activity listener
 */
class RedeemClickAction(val redeemer: OrderRedeemer) : (View) -> Unit {
    override fun invoke(it: View) {
        // With no listener set, the click does nothing.
        redeemer.redeemListener?.onRedeem()
    }
}
