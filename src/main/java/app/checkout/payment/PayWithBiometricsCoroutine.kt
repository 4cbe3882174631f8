/*
 * Pays with a stored card after biometric unlock. It reads the encrypted secret saved for the card
 * identifier and decrypts it with the private key of the given key pair. It then wraps the secret
 * and the card data in an AuthorizationPayload and hands it to startPayment. If reading or
 * decrypting fails, it calls selectPaymentMethod with the same methods and returns. This includes
 * a null key pair or a null private key.
 */
package app.checkout.payment

import com.app.tgtg.model.remote.order.AuthorizationPayload
import com.app.tgtg.model.remote.payment.AdyenCustomPayload
import com.app.tgtg.model.remote.payment.PaymentMethods
import java.security.KeyPair
import javax.crypto.Cipher

/**
 * payWithBiometrics içinde başlatılan coroutine'in gövdesi.
 */
internal suspend fun PaymentViewModel.payWithBiometricsCoroutine(
    paymentMethods: PaymentMethods,
    storedKeyPair: KeyPair?,
    clientRequestId: String,
    authorizationKey: String,
    itemId: Long
) {
    // Retrieve the stored bio data
    val result = try {
        val bioDataDao = localDatabase.bioDataSource()
        val cardIdentifier = paymentMethods.cardIdentifier
        val result = bioDataDao.getData(cardIdentifier)

        result
    } catch (e: Exception) {
        selectPaymentMethod(paymentMethods)
        return
    }

    // Decrypt the bio data
    val secret = try {
        val key = storedKeyPair!!.private!!
        val cryptoHelper = cryptoHelper
        // The cipher from cryptoHelper is set to decrypt mode with the private key before each
        // use.
        cryptoHelper.cipher.init(Cipher.DECRYPT_MODE, key)
        // The stored value is Base64 text, so it is decoded to bytes first. The decrypted bytes
        // are then read as UTF-8.
        val bytes = android.util.Base64.decode(result, android.util.Base64.DEFAULT)
        val decrypted = cryptoHelper.cipher.doFinal(bytes)
        val decoded = String(decrypted, Charsets.UTF_8)
        decoded
    } catch (e: Exception) {
        selectPaymentMethod(paymentMethods)
        return
    }

    // paymentType must be non-null. From this point on, failures are not redirected to
    // selectPaymentMethod.
    val paymentMethod = paymentMethods.paymentType!!.name

    val customPayload = AdyenCustomPayload(clientRequestId, paymentMethods.cardIdentifier).toJson()

    val authorizationPayload = AuthorizationPayload(
        secret = secret,
        paymentType = paymentMethod,
        payloadType = "adyenAuthorizationPayload",
        payload = customPayload
    )


    startPayment(
        authorizationPayload, paymentMethods, authorizationKey, itemId
    )


}
