package app.orderview

import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import com.app.tgtg.activities.orderview.OrderActivity

/**
 * Tracks the unredeemed order as collected and redeems it.
 */
class UnredeemedConfirmedAction(val activity: OrderActivity) : () -> Unit {

    override fun invoke() {
        // Same event as the retry action; only the "Collected" property tells the two answers
        // apart.
        AnalyticsTracker.trackEventWithProperty(AnalyticsEvent.ACTION_UNREDEEMED_CONFIRMED, "Collected", true)
        activity.orderViewModel.redeemOrder()
    }
}
