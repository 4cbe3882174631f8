/*
 * Runs on the checkout fragment after the user returns from leaving payment, and shows the
 * cancelled-order dialog only when it is still allowed.
 */
package callbacks

import com.app.tgtg.R
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment

/** Posted when checkout reopens after the user left the payment: tells them the order was cancelled. */
class AbortedCheckoutAction(private val fragment: EmbeddedCheckoutFragment, private val kind: Int) : Runnable {
    override fun run() {
        // Only kind 1 does anything. isAdded is checked first because requireActivity throws when
        // the fragment has no activity, and a finishing activity gets no dialog.
        if (kind == 1 && fragment.isAdded && !fragment.requireActivity().isFinishing) {
            fragment.showCanceledDialog(
                R.string.order_has_been_canceled_popup_title,
                R.string.order_has_been_canceled_popup_description,
            )
        }
    }
}
