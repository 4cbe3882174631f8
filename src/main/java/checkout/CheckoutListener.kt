/*
 * Entry points for starting checkout, retrying it, and asking for a donation, each given the item
 * and the source screen.
 */
package checkout

import com.app.tgtg.model.remote.item.response.Item

/** A screen that hosts the checkout sheets and can open them again. */
interface CheckoutListener {
    fun startCheckout(item: Item, source: String, enableGooglePay: Boolean)

    fun retryCheckout(item: Item, source: String)

    fun onPaymentDonationRequested(item: Item, source: String)
}
