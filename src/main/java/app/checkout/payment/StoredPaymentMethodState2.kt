/*
 * A checkout state that carries one Adyen stored payment method.
 */
package app.checkout.payment

import com.adyen.checkout.components.model.paymentmethods.StoredPaymentMethod

class StoredPaymentMethodState2(val storedPaymentMethod: StoredPaymentMethod) : CheckoutState()
