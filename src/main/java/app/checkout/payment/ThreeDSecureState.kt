/*
 * A checkout state that ResumePaymentFlow posts for 3DS2 challenge or fingerprint actions.
 */
package app.checkout.payment

import com.app.tgtg.model.remote.order.ThreeDSecureObject

class ThreeDSecureState(val threeDSecureObject: ThreeDSecureObject) : CheckoutState()
