/*
 * A checkout state that ResumePaymentFlow posts with a parsed QR code action.
 */
package app.checkout.payment

import com.adyen.checkout.components.model.payments.response.QrCodeAction

class QrCodeActionState(val qrCodeAction: QrCodeAction) : CheckoutState()
