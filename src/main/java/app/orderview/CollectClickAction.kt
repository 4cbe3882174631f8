/*
 * Click callback that starts collection for the bound OrderActivity, whichever view was clicked.
 */
package app.orderview

import android.view.View
import com.app.tgtg.activities.orderview.OrderActivity

// region Collect enable countdown
class CollectClickAction(private val view: OrderActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        OrderActivity.startCollection(view)
    }
}
///endregion
