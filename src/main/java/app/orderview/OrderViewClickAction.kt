/*
 * Expands the order activity's bottom sheet on any click of the view it is attached to.
 */
package app.orderview

import android.view.View
import com.app.tgtg.activities.orderview.OrderActivity

class OrderViewClickAction(val activity: OrderActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.expandBottomSheet()
    }
}
