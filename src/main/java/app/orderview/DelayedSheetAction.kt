/*
 * Calls the activity's applyOrderListPadding when run, on whichever thread runs it.
 */
package app.orderview

import com.app.tgtg.activities.orderview.OrderActivity

/** Posted once the order's bottom sheet has slid in: the list is padded to the sheet's final height. */
class DelayedSheetAction(private val activity: OrderActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.applyOrderListPadding()
    }
}
