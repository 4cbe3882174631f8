/*
 * Click handler that shows processing and copies the card form's number, expiry and CVV into a
 * Braintree Card. It tokenizes the card with a new CardClient kept on the fragment and hands the
 * nonce or error to BraintreeCallback.
 */
package app.checkout2

import android.view.View
import com.braintreepayments.api.Card
import com.braintreepayments.api.CardClient
import com.braintreepayments.cardform.view.CardForm

class CardSubmitAction(private val fragment: PaymentFragment, private val cardForm: CardForm) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.showProcessing()
        val card = Card()
        card.number = cardForm.cardNumber
        // Expiry is month/year exactly as the form reports them, e.g. 04 and 27 give 04/27.
        card.expirationDate = "${cardForm.expirationMonth}/${cardForm.expirationYear}"
        card.cvv = cardForm.cvv

        // Tokenize card data
        fragment.cardTokenizer = CardClient(fragment.braintreeClient!!)
        fragment.cardTokenizer!!.tokenize(card) { nonce, error -> BraintreeCallback(fragment).onCardTokenized(nonce, error) }
    }
}
