/*
 * Click handler that opens the contact screen; the button must sit inside an OrderActivity or the
 * cast throws.
 */
package app.order.reminder

import android.view.View
import android.widget.Button
import com.app.tgtg.activities.orderview.OrderActivity

class NegativeButtonClickAction(val view: Button) : (View) -> Unit {
    override fun invoke(clicked: View) {
        (view.context as OrderActivity).openContactUs()
    }
}
