/*
 * Handles the result of a biometric prompt for a saved payment option. On success it shows
 * processing and loads the key pair stored under the option's card identifier. It also reads the
 * payment method type from the option's Adyen JSON payload. It then launches the biometric payment
 * on the view model's scope, passing the order id and the fragment's payment start time. On error
 * it either re-selects the same option or calls the fragment's setLoading.
 */
package app.checkout2

import app.checkout.payment.payWithBiometricsCoroutine
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.viewModelScope
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.core.model.ModelObject
import com.app.tgtg.model.remote.payment.PaymentMethods
import java.security.KeyPair
import java.security.PrivateKey
import java.security.PublicKey
import java.security.UnrecoverableKeyException
import java.security.cert.Certificate
import kotlinx.coroutines.launch
import org.json.JSONObject

class BiometricAuthCallback(private val fragment: PaymentFragment, private val option: PaymentMethods) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        fragment.showProcessing()
        val viewModel = fragment.viewModel
        val orderId = fragment.checkoutViewModel.getOrderIdOrEmpty()
        val startTime = fragment.paymentInitTime
        val cryptoHelper = viewModel.cryptoHelper
        // The option must carry a card identifier here, and an Adyen payload further down; !!
        // throws otherwise.
        val cardIdentifier = option.cardIdentifier!!
        // Key pair stored in the key store under the card identifier, if any
        val keyPair: KeyPair? = try {
            // The key is read with a null password. A pair is built only when both the private key
            // and the certificate's public key exist; otherwise keyPair is null, as it also is
            // when the key can't be recovered.
            val privateKey = cryptoHelper.keyStore.getKey(cardIdentifier, null) as PrivateKey?
            val certificate: Certificate? = cryptoHelper.keyStore.getCertificate(cardIdentifier)
            val publicKey: PublicKey? = certificate?.publicKey
            if (privateKey != null && publicKey != null) KeyPair(publicKey, privateKey) else null
        } catch (e: UnrecoverableKeyException) {
            null
        }
        val serializer: ModelObject.Serializer<PaymentMethod> = PaymentMethod.SERIALIZER
        val type = serializer.deserialize(JSONObject(option.adyenPayload!!)).type!!
        // Runs on the view model's scope, so the payment is cancelled when that view model is
        // cleared, not with this callback.
        viewModel.viewModelScope.launch {
            viewModel.payWithBiometricsCoroutine(option, keyPair, type, orderId, startTime)
        }
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // Only the negative button re-selects the option; every other error code, user cancel
        // included, goes to setLoading.
        if (BiometricPrompt.ERROR_NEGATIVE_BUTTON == errorCode) {
            fragment.viewModel.selectPaymentMethod(option)
        } else fragment.setLoading()
    }
}
