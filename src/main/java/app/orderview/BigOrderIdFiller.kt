package app.orderview

import android.view.View
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity

/**
 * Puts the full order id into the big order id view when the id is longer than four
 * characters and the view still shows four characters or fewer.
 */
class BigOrderIdFiller(val orderId: String, val activity: OrderActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        // Both checks are needed: a short id is already complete, and text longer than four
        // characters means the full id is already shown.
        if (orderId.length > 4 && activity.findViewById<TextView>(R.id.bigOrderIdRedeem).text.toString().length <= 4) {
            activity.findViewById<TextView>(R.id.bigOrderIdRedeem).text = orderId
        }
    }
}
