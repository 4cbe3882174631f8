package app.payment

import com.app.tgtg.model.remote.payment.PaymentMethods

/** A payment left mid-flow (for example during a redirect), saved so that it can be resumed. */
class ResumePaymentData(
    @JvmField val initTime: Long,
    @JvmField val orderId: String?,
    @JvmField val paymentId: String?,
    @JvmField val selectedPaymentMethods: PaymentMethods?,
    @JvmField val isDonation: Boolean,
    @JvmField val returnUrl: String?,
    @JvmField val itemId: String?,
    @JvmField val hasBeenRedirected: Boolean,
) {
    /** When it was saved; 0 when nothing is saved. */
    val timestamp: Long get() = initTime

    /** The return URL the payment provider sends the user back to. */
    val action: String? get() = returnUrl
}
