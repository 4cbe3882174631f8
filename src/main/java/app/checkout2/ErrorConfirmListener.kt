/*
 * A function object that dismisses the given checkout fragment when the popup is confirmed.
 */
package app.checkout2

import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment

/**
 * Confirming the undefined-error popup closes the checkout.
 */
class ErrorConfirmListener(private val fragment: EmbeddedCheckoutFragment) : () -> Unit {
    override fun invoke() {
        fragment.dismiss()
    }
}
